/*
 * Runs a one-second countdown against an absolute deadline stored in DataHelper under KEY_TIME,
 * not inside the timer. start stores now plus the duration. continueCount and isCounting read that
 * stored deadline back, so a countdown resumes from whatever end time is stored. Ticks and
 * completion go to the registered OnCountDownListener.
 */
package com.fenmetix.opensdk.phone.ui

import android.os.CountDownTimer

import com.fenmetix.supersdk.utils.data.DataHelper

class CountTimeDownUtil {
    private var mCountDownTimer: CountDownTimer? = null
    private var mListener: OnCountDownListener? = null
    private var mTotalTimeMills: Long = 0

    private fun initCountDownTime() {
        // The duration is recomputed from the stored deadline each time the timer is built, so a
        // restart runs only for the time that is left.
        mCountDownTimer = object : CountDownTimer(countTimeMills, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Whole seconds by integer division: 4,999 ms left reports 4.
                mListener?.onTick(millisUntilFinished / 1000)
            }

            override fun onFinish() {
                mListener?.onFinish()
            }
        }
    }

    fun start(totalTimeMills: Long) {
        // Wall-clock deadline: 60,000 ms started at time 1,000,000 stores 1,060,000.
        mTotalTimeMills = totalTimeMills + System.currentTimeMillis()
        DataHelper.instance().setKeyObj(KEY_TIME, mTotalTimeMills)
        initCountDownTime()
        mCountDownTimer?.start()
    }

    fun continueCount() {
        initCountDownTime()
        mCountDownTimer?.start()
    }

    fun cancel(isResetTime: Boolean) {
        if (isResetTime) {
            DataHelper.instance().setKeyObj(KEY_TIME, 0L)
        }
        mCountDownTimer?.cancel()
        mCountDownTimer = null
    }

     private val countTimeMills: Long
        get() {
            mTotalTimeMills = (DataHelper.instance().getObj(KEY_TIME) ?: 0L) as Long
            return mTotalTimeMills - System.currentTimeMillis()
        }

    fun setOnCountDownListener(listener: OnCountDownListener?) {
        mListener = listener
    }

    interface OnCountDownListener {
        fun onTick(seconds: Long)
        fun onFinish()
    }

    val isCounting: Boolean
        get() {
            mTotalTimeMills = (DataHelper.instance().getObj(KEY_TIME) ?: 0L) as Long
            // The stored value is 0 after cancel(true) or release(), which makes this false.
            return System.currentTimeMillis() < mTotalTimeMills
        }

    companion object {
        private const val KEY_TIME = "TotalTimeMills"

        fun release() {
            DataHelper.instance().setKeyObj(KEY_TIME, 0L)
        }
    }
}
