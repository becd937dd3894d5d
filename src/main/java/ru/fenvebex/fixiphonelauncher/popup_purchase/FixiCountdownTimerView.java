/*
 * Shows a message above a live HH:MM:SS countdown to the discount end time taken from UserData.
 * Attaching reads the end time and posts a runnable that redraws the countdown and reposts itself
 * about once a second. Detaching removes that runnable, which ends the loop.
 */
package ru.fenvebex.fixiphonelauncher.popup_purchase;

import android.content.Context;
import android.graphics.Typeface;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import ru.fenvebex.fixiphonelauncher.R;
import ru.fenvebex.fixiphonelauncher.userdata.UserData;

public class FixiCountdownTimerView extends LinearLayout {
    private static final String TAG = FixiCountdownTimerView.class.getSimpleName();

    private static final String FONT_NAME_MESSAGE = "robotocondensedregular.ttf";
    private static final String FONT_NAME_COUNTER = "fixifont.ttf";

    private Typeface mMessageFont;
    private Typeface mCounterFont;
    
    private TextView mMessageTextView;
    private TextView mCountdownTextView;

    private long mEndTime;

    private Runnable mUpdateCountdownRunnable = new Runnable() {
        @Override
        public void run() {
            updateTimer();
        }
    };

    public FixiCountdownTimerView(Context context) {
        super(context);
        init();
    }

    public FixiCountdownTimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FixiCountdownTimerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * The countdownview layout must have the message TextView as child 0 and the counter as child
     * 1; each gets its own font loaded from assets.
     */
    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        LayoutInflater.from(getContext()).inflate(R.layout.countdownview, this, true);
        mMessageTextView = (TextView) getChildAt(0);
        mMessageFont = Typeface.createFromAsset(getContext().getAssets(), FONT_NAME_MESSAGE);
        mMessageTextView.setTypeface(mMessageFont);
        mCountdownTextView = (TextView) getChildAt(1);
        mCounterFont = Typeface.createFromAsset(getContext().getAssets(), FONT_NAME_COUNTER);
        mCountdownTextView.setTypeface(mCounterFont);
    }
    
    public void setEndTime(final long endTime) {
        this.mEndTime = endTime;
    }

    /**
     * Remaining time is clamped at zero, hours are not wrapped at 24, and minutes and seconds are
     * remainders. For example, 3,723,000 ms gives 1 h, 62 - 60 = 2 min and 3,723 - 3,720 = 3 s, so
     * "01:02:03". 25 hours left gives "25:00:00", and a past end time gives "00:00:00".
     */
    public String getCountdownString() {
        // mEndTime is in wall-clock milliseconds, so it is compared with System.currentTimeMillis
        // rather than uptime.
        long millis = mEndTime - System.currentTimeMillis();
        if (millis < 0) millis = 0;
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis)
                        - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis)
                        - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    private void updateTimer() {
        // Uptime measures how long this update takes, and the next tick waits 1000 ms minus that:
        // a 15 ms update schedules the next one in 985 ms.
        long startTime = SystemClock.uptimeMillis();

        if (mCountdownTextView != null) {
            mCountdownTextView.setText(getCountdownString());
        }

        long endTime = SystemClock.uptimeMillis();
        long updateTime = 1000;
        postDelayed(mUpdateCountdownRunnable, updateTime - (endTime - startTime));
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        long endTime = UserData.getTimeDiscountEnds(getContext());
        setEndTime(endTime);
        // post runs the first update right away on the UI thread instead of after a full second.
        post(mUpdateCountdownRunnable);
    }

    @Override
    protected void onDetachedFromWindow() {
        getHandler().removeCallbacks(mUpdateCountdownRunnable);
        super.onDetachedFromWindow();
    }
}
