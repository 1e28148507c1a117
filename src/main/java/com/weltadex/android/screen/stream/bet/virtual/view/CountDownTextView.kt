package com.weltadex.android.screen.stream.bet.virtual.view

import android.content.Context
import android.os.CountDownTimer
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import com.teltalix.jalrarex.R

class CountDownTextView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * Count Down timer
     */
    var countDownTimer: CountDownTimer? = null
    /**
     * Count Down finished listener
     */
    var countDownFinishedListener: CountDownFinishedListener? = null

    /**
     * Start count down timer
     * @param countDownTimeInMilles time in milliseconds for counting
     */
    fun startTimer(countDownTimeInMilles: Long, placeHolder: String) {
        // Cancel first so two timers never update the same view.
        cancelTimer()

        // Creates the timer without starting it; startCountDown starts it.
        countDownTimer = CountDownTextTimer(countDownTimeInMilles, this, placeHolder)
    }

    /**
     * USAGE: Call this function when want to start count down
     * @param countDownTimeInMilles time in milliseconds for counting
     * @param listener listens when count down is finished
     */
    fun startCountDown(countDownTimeInMilles: Long,
                       placeHolder: String = resources.getString(R.string.view_virtual_stream_bet_list_countdown),
                       listener: CountDownFinishedListener? = null
    ) {
        countDownFinishedListener = listener

        startTimer(countDownTimeInMilles, placeHolder)
        // The listener is set before starting so a very short countdown still reports its end.
        countDownTimer?.start()
    }

    /**
     * Function to cancel timer
     */
    fun cancelTimer() {
        countDownTimer?.cancel()
        countDownTimer = null
    }

    /**
     * Checks if count down is finished
     */
    fun isFinished(): Boolean {
        // A null timer means none was started, it was cancelled, or it finished.
        return countDownTimer == null
    }

    interface CountDownFinishedListener {

        fun onCountDownFinished()

    }

    class CountDownTextTimer(
            countDownInMillis: Long,
            private val view: CountDownTextView,
            private val placeHolder: String
    ) : CountDownTimer(countDownInMillis, 1000) {

        override fun onFinish() {
            if (view.isShown) {
                setTimeText("00:00")
            }

            // Cleared before notifying so the listener sees isFinished() as true.
            view.countDownTimer = null
            view.countDownFinishedListener?.onCountDownFinished()
        }

        override fun onTick(tickInMillis: Long) {
            setTimeText(formatTime(tickInMillis))
        }

        fun formatTime(timeInMillis: Long): String {
            // E.g. 125000 ms gives minutes 2 and seconds 5, shown as "02:05"; minutes are not
            // capped at 59.
            val minutesLeft = timeInMillis / 60000
            val secondsLeft = (timeInMillis / 1000) % 60

            return String.format("%02d:%02d", minutesLeft, secondsLeft)
        }

        fun setTimeText(time: String) = view.setText(placeHolder + time)
    }

    companion object
}
