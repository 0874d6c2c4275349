/*
 * Declares an empty singleton object that holds no members or state.
 */
package com.telrotro.app.utils

object SplashScreenManager {

}
