/*
 * Badge text view that shows a message count either as a rounded number label or as a small blank
 * dot, and hides itself when the text is empty or "0". Every text change, including the one made
 * by setMsgCount, reruns the sizing in updateLayoutParams, which dispatches on the current style.
 * The first completed layout does the same once. The white-stroked, color-filled rounded
 * background is built in code and rebuilt whenever the badge color changes.
 */
package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class MsgCountDotView extends AppCompatTextView {
    public static final int STYLE_NUMBER = 0;
    public static final int STYLE_DOT = 1;

    private int mStyle = STYLE_NUMBER;

    /**
     * Cap for displayed counts; zero or below turns capping off in setMsgCount.
     */
    private int limitNum = 99;
    private int msgCountColor = Color.RED;
    public MsgCountDotView(Context context) {
        this(context, null);
    }

    public MsgCountDotView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MsgCountDotView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip2px(7f));
        drawable.setColor(msgCountColor);
        drawable.setStroke(dip2px(0.5f), Color.WHITE);
        setBackgroundDrawable(drawable);

        setGravity(Gravity.CENTER);
        setTextSize(TypedValue.COMPLEX_UNIT_DIP, 9f);
        setTextColor(Color.WHITE);

        // Runs once after the first layout pass and then unregisters itself, so text set before
        // the view was laid out still gets sized.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                getViewTreeObserver().removeGlobalOnLayoutListener(this);
                updateLayoutParams(getText().toString());
            }
        });

        this.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ViewGroup.LayoutParams params = getLayoutParams();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any text change resizes or hides the badge, so callers only need to set text.
                updateLayoutParams(s.toString());
            }
        });
    }

    private int dip2px(float dpValue) {
        final float scale = getContext().getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel: with density 3.0, 0.5dp gives
        // 1.5 + 0.5 = 2 px.
        return (int) (dpValue * scale + 0.5f);
    }

    private int parseTextToNumber(String text) {
        if (text == null || text.equals("") || text.equals("0")) {
            return 0;
        }
        return Integer.parseInt(text);
    }

    private void showDot(String text) {
        if (text.equals("") || text.equals("0")) {
            setVisibility(GONE);
        } else {
            ViewGroup.LayoutParams params = getLayoutParams();
            // A transparent text color hides the count, so only the colored background shows, as a
            // 6dp dot.
            setTextColor(0x00000000);
            if (params == null) {
                params = new ViewGroup.LayoutParams(0, 0);
            }

            params.width = dip2px(6f);
            params.height = dip2px(6f);
            setLayoutParams(params);
        }
    }

    private void showNumber(String text) {
        ViewGroup.LayoutParams params = getLayoutParams();
        setTextColor(Color.WHITE);
        float labelHeight;
        if (params == null) {
            // A view not yet attached to a parent has no layout params, so a zero-sized set is
            // created to carry the new width and height.
            params = new ViewGroup.LayoutParams(0, 0);
        }
        // Empty text or "0" hides the badge; the params are still applied below.
        if ((text.equals("0") || text.length() == 0)) {
            setVisibility(GONE);
        } else {
            // One character, such as "7", gets a 14dp by 14dp label.
            if (text.length() == 1) {
                params.width = dip2px(14f);
                labelHeight = 14f;
            } else if (text.length() == 2) {
                params.width = dip2px(dip2px(1.5f) + 12);
                labelHeight = 12f;
            } else {
                params.width = dip2px(dip2px(2f) + 13);
                labelHeight = 13f;
            }

            params.height = dip2px(labelHeight);
        }

        setLayoutParams(params);
    }

    private void updateLayoutParams(String text) {
        // Visibility is reset first because the show methods only ever set GONE, so a badge hidden
        // for "0" reappears once a real count arrives. An unknown style value leaves the layout
        // unchanged.
        setVisibility(VISIBLE);
        switch (mStyle) {
            case STYLE_DOT:
                showDot(text);
                break;
            case STYLE_NUMBER:
                showNumber(text);
                break;
            default:
                break;
        }

    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
    }

    /**
     * Switching style resizes the current text at once instead of waiting for the next text
     * change.
     */
    public void setShowStyle(int style) {
        mStyle = style;
        updateLayoutParams(getText().toString());
    }

    /**
     * The color is fixed into the drawable, so a new GradientDrawable is built with the same 7dp
     * radius and 0.5dp white stroke.
     */
    public void setMsgCountColor(int countColor) {
        msgCountColor = countColor;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(dip2px(7f));
        drawable.setColor(msgCountColor);
        drawable.setStroke(dip2px(0.5f), Color.WHITE);
        setBackgroundDrawable(drawable);
        invalidate();
    }

    public void setLimitCount(int count) {
        this.limitNum = count;
    }

    /**
     * With the default limit of 99, a count of 150 becomes "99+", three characters, which takes
     * the widest label branch; a count of 0 becomes "0" and hides the badge.
     */
    public void setMsgCount(int count) {
        if (limitNum <= 0) {
            setText(String.valueOf(count));
        } else {
            setText(count > limitNum ? limitNum + "+" : String.valueOf(count));
        }
    }
}
