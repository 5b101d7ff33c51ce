/*
 * Enlarges a view's touchable area by expandSize pixels on each side by installing a TouchDelegate
 * on its parent. A parent holds one delegate, so a later call for a sibling replaces this one.
 */
package com.cytavel.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

import java.util.concurrent.atomic.AtomicInteger;

public class TouchDelegateHelper {

    private static final AtomicInteger sNextGeneratedId = new AtomicInteger(1);

    private static final int[] v21LeftRightRippleColor = new int[]{
            compat.res.Attrs.colorPrimary};

    /**
     * @param view       需要扩大点击区域的view
     * @param expandSize 需要扩大的半径
     */
    public static void expandTouchArea(final View view, final int expandSize) {
        if (view == null) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting defers reading the hit rect until the queued runnable runs, so bounds from a
        // pending layout can be picked up; with expandSize 10, a hit rect of (0,0,40,40) becomes
        // (-10,-10,50,50) in parent coordinates.
        parent.post(new Runnable() {
            public void run() {
                Rect rect = new Rect();
                view.getHitRect(rect);
                rect.left -= expandSize;
                rect.top -= expandSize;
                rect.right += expandSize;
                rect.bottom += expandSize;
                parent.setTouchDelegate(new TouchDelegate(rect, view));
            }
        });
    }

}
