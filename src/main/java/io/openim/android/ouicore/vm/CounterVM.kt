/*
 * Drives an observable integer from a java.util.Timer, one step per second after a one-second
 * delay, either counting down to zero or counting up without limit. Starting either mode cancels
 * any running timer first, and clearing the view model stops it.
 */
package io.openim.android.ouicore.vm

import io.openim.android.ouicore.base.vm.State
import io.openim.android.ouicore.base.vm.injection.BaseVM
import java.util.Timer
import java.util.TimerTask

class CounterVM : BaseVM() {
    var num: State<Int> = State(0)

    private var timer: Timer? = null
    fun setCountdown(start: Int) {
        schedule(start, object : TimerTask() {
            override fun run() {
                // Ticks run on the Timer thread, hence postValue; the timer cancels itself once
                // the value is zero or below.
                if (num.value!! <= 0) {
                    timer?.cancel()
                    timer = null
                    return
                }

                num.postValue(num.value!! - 1)
            }
        })
    }

    @JvmOverloads
    fun setIncrease(start: Int = 0) {
        schedule(start, object : TimerTask() {
            override fun run() {
                num.postValue(num.value!! + 1)
            }
        })
    }

    private fun schedule(start: Int, timerTask: TimerTask) {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
        timer = Timer()
        // Set before scheduling, so setCountdown(3) shows 3, then 2, 1, 0 a second apart, and the
        // fourth tick stops.
        num.setValue(start)
        timer!!.schedule(timerTask, 1000, 1000)
    }

    fun stopCountdown() {
        if (timer != null) {
            timer?.cancel()
            timer = null
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopCountdown()
    }
}
