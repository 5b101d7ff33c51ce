/*
 * Single tab cell inflated from item_view_tab and filled in by setData with a title, an icon and a
 * message-count badge.
 */
package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.cytavel.middleware.tablibrary.TabLibraryIds;
import com.cytavel.middleware.tablibrary.TabLibraryLayouts;

public class TabItemView extends FrameLayout {

    /**
     * Only setData reads this, so setMsgCountColor must come before setData to take effect.
     */
    private int msgCountColor = Color.RED;

    public TabItemView(@NonNull Context context) {
        this(context, null);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(TabLibraryLayouts.item_view_tab, this);
    }

    public void setData(int iconRes, String title, int color, int size, int msgCount) {
        // Children are looked up on each call, and each call overwrites the title, text color,
        // text size, icon and count.
        TextView tv = findViewById(TabLibraryIds.tv_tab_text);
        // A null or empty title shows as empty text, and a color of 0 falls back to black.
        tv.setText(TextUtils.isEmpty(title) ? "" : title);
        tv.setTextColor(color == 0 ? Color.BLACK : color);
        // The 14sp default is turned into pixels and applied as pixels; a given size is read as sp.
        int tempSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics());
        tv.setTextSize(size == 0 ? TypedValue.COMPLEX_UNIT_PX : TypedValue.COMPLEX_UNIT_SP, size == 0 ? tempSize : size);
        ImageView iv = findViewById(TabLibraryIds.iv_tab_icon);
        iv.setImageResource(iconRes);
        MsgCountDotView msgCountTextView = findViewById(TabLibraryIds.view_badge);
        msgCountTextView.setMsgCountColor(msgCountColor);
        // A count of 0 hides the badge through MsgCountDotView's text-change sizing.
        msgCountTextView.setMsgCount(msgCount);
    }

    public void setMsgCountColor(int msgCountColor) {
        this.msgCountColor = msgCountColor;
    }
}
