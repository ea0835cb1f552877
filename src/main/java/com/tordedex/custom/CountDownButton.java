package com.tordedex.custom;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.widget.Button;

import com.tordedex.beecom.R;

/**
 * Button that asks for a verification code: start() disables it and shows the seconds left until
 * another code may be asked for; then it shows its own text again.
 */
public class CountDownButton extends Button {
    private static final long COUNT_DOWN_MS = 60000;
    private CountDownTimer timer;
    private CharSequence idleText;

    public CountDownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * @return true when no countdown is running
     */
    public boolean isFinish() {
        return timer == null;
    }

    public void start() {
        // Saved on every start so onFinish restores the text shown before the countdown.
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNT_DOWN_MS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Ticks come a little before each whole second, so rounding up shows 60 and not 59
                // at the start: 59,990 ms gives 60.
                setText(getContext().getString(R.string.count_down_seconds, (millisUntilFinished + 999) / 1000));
            }

            @Override
            public void onFinish() {
                // Cleared first so isFinish is true again when the button comes back.
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        }.start();
    }
}
