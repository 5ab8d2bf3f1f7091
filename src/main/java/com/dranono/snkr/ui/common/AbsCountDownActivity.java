/*
 * Gives verification-code screens a one-minute countdown. startCountDown sets isCounting and runs
 * a CountDownTimer that hands the subclass a seconds label on every tick. At the end the timer
 * clears isCounting and then calls onCountDownFinish. The view helpers pair a text colour with
 * setEnabled, while the ones ending in TextView use the background look of AbstractActivity
 * instead. onDestroy cancels the timer so no tick reaches a destroyed screen.
 */
package com.dranono.snkr.ui.common;

import android.os.CountDownTimer;

import androidx.appcompat.widget.AppCompatTextView;

import com.dranono.realy.R;

/**
 * Base of the screens with a get-verification-code view: a 60 second countdown before another
 * code may be asked for, and the looks of that view.
 */
public abstract class AbsCountDownActivity extends AbstractActivity {

    /**
     * True from startCountDown until the countdown ends.
     */
    protected boolean isCounting;

    /**
     * Kept only so onDestroy can cancel it; each startCountDown call replaces it with a new timer.
     */
    private CountDownTimer countDownTimer;

    /**
     * 倒计时每秒的剩余时间，例如 "59s"
     */
    protected abstract void showCountDownText(String text);

    /**
     * 倒计时结束，isCounting 已为 false
     */
    protected abstract void onCountDownFinish();

    protected void startCountDown() {
        isCounting = true;
        // Runs 60000 ms and ticks every 1000 ms. The label comes from integer division, so 59400
        // ms left gives 59400 / 1000 = 59, shown as "59s".
        countDownTimer = new CountDownTimer(60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                showCountDownText(millisUntilFinished / 1000 + "s");
            }

            @Override
            public void onFinish() {
                isCounting = false;
                onCountDownFinish();
            }
        }.start();
    }

    /**
     * The view stays disabled and grey until onCountDownFinish restores it.
     */
    protected void bindCountDownView(AppCompatTextView view) {
        disableTextColor(view);
    }

    protected void enableTextColor(AppCompatTextView view) {
        view.setTextColor(getResources().getColor(R.color.black));
        view.setEnabled(true);
    }

    protected void disableTextColor(AppCompatTextView view) {
        view.setTextColor(getResources().getColor(R.color.text_gray));
        view.setEnabled(false);
    }

    protected void enableView(AppCompatTextView view) {
        enableTextColor(view);
    }

    protected void disableView(AppCompatTextView view) {
        disableTextColor(view);
    }

    protected void enableTextView(AppCompatTextView view) {
        enableButton(view);
    }

    protected void disableTextView(AppCompatTextView view) {
        disableButton(view);
    }

    @Override
    protected void onDestroy() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }
}
