/*
 * Makes setValue callable from any thread: on the main looper it sets the value at once, and
 * elsewhere it falls back to an asynchronous postValue.
 */
package io.openim.android.ouicore.base.vm

import android.os.Looper
import androidx.lifecycle.MutableLiveData

/**
 *
 * LiveData
 * Allow the native setValue()
 *
 */

class State<T> : MutableLiveData<T> {
    constructor() : super()

    constructor(value: T) : super(value)
    override fun setValue(value: T) {
        if (Looper.getMainLooper().isCurrentThread) {
            super.setValue(value)
        } else {
            postValue(value)
        }
    }

    /**
     * Re-posts the current value unchanged so that observers are notified again.
     */
    fun update() {
        postValue(value)
    }
}
