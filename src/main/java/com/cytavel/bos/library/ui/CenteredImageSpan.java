/*
 * Image span that centres its drawable within the line. getSize reports font metrics for a band
 * exactly as tall as the drawable, centred a quarter of the font height above the baseline. draw
 * places the drawable halfway between the line's top and bottom.
 */
package com.cytavel.bos.library.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

import androidx.annotation.NonNull;

public class CenteredImageSpan extends ImageSpan {
    public CenteredImageSpan(@NonNull Drawable drawable, int verticalAlignment) {
        super(drawable, verticalAlignment);
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        Drawable drawable = getDrawable();
        //保存画布状态
        canvas.save();
        // 计算y的位置，值 = (bottom - top(行的总高度) - drawable.bottom(图像高度)) / 2 + top(行的顶部)
        int yValue = (bottom - top - drawable.getBounds().bottom) / 2 + top;
        // 绘制图像的时候设定图像x,y坐标
        canvas.translate(x, yValue);
        // The drawable is drawn at its own bounds shifted by the translate, and restore removes
        // that shift for the rest of the text.
        drawable.draw(canvas);
        //恢复画布状态
        canvas.restore();
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        Drawable drawable = getDrawable();
        Rect rect = drawable.getBounds();
        // fm is null when the caller only needs the width. For example, with a drawable 30 tall
        // and a font 40 tall: top = 15 - 10 = 5 and bottom = 15 + 10 = 25, giving ascent -25 and
        // descent 5.
        if (fm != null) {
            Paint.FontMetricsInt fmPaint = paint.getFontMetricsInt();
            int fontHeight = fmPaint.bottom - fmPaint.top;
            int drHeight = rect.bottom - rect.top;
            int top = drHeight / 2 - fontHeight / 4;
            int bottom = drHeight / 2 + fontHeight / 4;
            fm.ascent = -bottom;
            fm.top = -bottom;
            fm.bottom = top;
            fm.descent = top;
        }
        // The width is the right edge of the bounds, which equals the drawable width when the
        // bounds start at x 0, as FormEditView sets them.
        return rect.right;
    }
}
