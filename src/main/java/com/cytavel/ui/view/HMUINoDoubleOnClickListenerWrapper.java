/*
 * Wraps another click listener and forwards a click only when more than 500 ms of wall-clock time
 * have passed since the last forwarded one.
 */
package com.cytavel.ui.view;

import android.view.View;

import androidx.annotation.Nullable;

import java.util.Calendar;

/**
 * (防抖动)点击事件工具类。<br/><br/>
 * 1.支持点击事件抖动控制。在MIN_CLICK_DELAY_TIME时间内多次点击，只会响应第一次认定有效的的点击<br/>
 */
public class HMUINoDoubleOnClickListenerWrapper implements View.OnClickListener {

    private static final int MIN_CLICK_DELAY_TIME = 500; // ms
    private View.OnClickListener onClickListener;
    private long lastClickTime = 0;

    public HMUINoDoubleOnClickListenerWrapper(@Nullable View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {

        // A null wrapped listener turns every click into a no-op and leaves lastClickTime
        // untouched.
        if (onClickListener == null) {
            return;
        }
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Only accepted clicks update lastClickTime: of clicks 300 ms and 600 ms after an accepted
        // one, the first is dropped and the second passes.
        if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            onClickListener.onClick(v);
        }
    }
}
