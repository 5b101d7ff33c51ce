/*
 * Abstract click listener that calls onNoDoubleClick only when more than 500 ms have passed since
 * the last click it let through.
 */
package com.cytavel.ui.util;

import android.view.View;

import java.util.Calendar;

/**
 * 防重复点击
 */
public abstract class NoDoubleClickListener2 implements View.OnClickListener {

    public static final int MIN_CLICK_DELAY_TIME = 500;
    private long lastClickTime = 0;

    @Override
    public void onClick(View v) {
        long currentTimeMillis = Calendar.getInstance().getTimeInMillis();
        // Rejected clicks don't move lastClickTime, so the window counts from the last accepted
        // click.
        if (currentTimeMillis - lastClickTime > MIN_CLICK_DELAY_TIME) {
            lastClickTime = currentTimeMillis;
            onNoDoubleClick(v);
        }
    }

    public abstract void onNoDoubleClick(View v);
}
