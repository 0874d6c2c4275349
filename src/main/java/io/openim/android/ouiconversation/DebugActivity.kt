/*
 * Debug screen that runs the shared core DebugActivity setup first, then swaps in this module's
 * inflated debug layout as content.
 */
package io.openim.android.ouiconversation

import android.os.Bundle

import io.openim.android.ouiconversation.databinding.ActivityDebugBinding

class DebugActivity : io.openim.android.ouicore.activity.DebugActivity() {

    var view: ActivityDebugBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        view = ActivityDebugBinding.inflate(layoutInflater)
        setContentView(view?.root)

    }
}
