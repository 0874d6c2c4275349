/*
 * Adds a testCrash extension to Activity; calling it runs no statements.
 */
package com.telrotro.app.exs

import android.app.Activity

fun Activity.testCrash(){
}
