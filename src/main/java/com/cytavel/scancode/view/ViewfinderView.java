/*
 * Draws the scanning overlay around CameraManager's framing rectangle and redraws it about every
 * 50 ms while that rectangle exists. Colors, label size and label text come from XML attributes,
 * with defaults. ZXing reports candidate points through foundPossibleResultPoint. onDraw swaps the
 * collected list for an empty one under the same lock and paints each point once.
 */
package com.cytavel.scancode.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.cytavel.scancode.StyleableIds;
import com.cytavel.scancode.camera.CameraManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 取景框：扫描框外的遮罩、边框、四角、扫描线、提示文字和识别到的特征点
 */
public final class ViewfinderView extends View implements ResultPointCallback {

    /**
     * This is the redraw interval in milliseconds. With the laser's 5 px step, the laser moves
     * about 100 px per second.
     */
    private static final long ANIMATION_DELAY = 50L;
    /**
     * Each corner mark is a bar 40 px long and 8 px thick, drawn inside the frame.
     */
    private static final int CORNER_LENGTH = 40;
    private static final int CORNER_WIDTH = 8;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int maskColor;
    private final int frameColor;
    private final int cornerColor;
    private final int laserColor;
    private final int resultPointColor;
    private final int labelTextColor;
    private final float labelTextSize;
    private final String labelText;
    /**
     * Starting at -1, below any on-screen frame top, puts the laser at the frame's top on the
     * first draw.
     */
    private int laserTop = -1;
    private List<ResultPoint> possibleResultPoints = new ArrayList<>();

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ViewfinderView);
        maskColor = a.getColor(StyleableIds.ViewfinderView_mask_color, 0x60000000);
        frameColor = a.getColor(StyleableIds.ViewfinderView_frame_color, 0xFFFFFFFF);
        cornerColor = a.getColor(StyleableIds.ViewfinderView_corner_color, 0xFF098DEE);
        laserColor = a.getColor(StyleableIds.ViewfinderView_laser_color, 0xFF098DEE);
        resultPointColor = a.getColor(StyleableIds.ViewfinderView_result_point_color, 0xC0FFFF00);
        labelTextColor = a.getColor(StyleableIds.ViewfinderView_label_text_color, 0xFFFFFFFF);
        labelTextSize = a.getDimension(StyleableIds.ViewfinderView_label_text_size, 36f);
        // labelText stays null when the attribute is missing, and then no label is drawn.
        labelText = a.getString(StyleableIds.ViewfinderView_label_text);
        a.recycle();
    }

    @Override
    public void onDraw(Canvas canvas) {
        CameraManager manager = CameraManager.get();
        Rect frame = manager == null ? null : manager.getFramingRect();
        // With no manager or no framing rectangle, nothing is drawn and no redraw is scheduled,
        // which ends the animation loop.
        if (frame == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(maskColor);
        // Four rectangles cover the areas above, left of, right of and below the frame. The +1
        // offsets keep the mask off the frame's right and bottom edge lines.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom + 1, paint);
        canvas.drawRect(frame.right + 1, frame.top, width, frame.bottom + 1, paint);
        canvas.drawRect(0, frame.bottom + 1, width, height, paint);

        paint.setColor(frameColor);
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);

        paint.setColor(cornerColor);
        // Each corner is an L made of one horizontal and one vertical bar. For a frame at left
        // 100, top 200, the top-left bars span x 100–140, y 200–208 and x 100–108, y 200–240.
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_LENGTH, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.left, frame.top, frame.left + CORNER_WIDTH, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.top, frame.right, frame.top + CORNER_WIDTH, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.top, frame.right, frame.top + CORNER_LENGTH, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_WIDTH, frame.left + CORNER_LENGTH, frame.bottom, paint);
        canvas.drawRect(frame.left, frame.bottom - CORNER_LENGTH, frame.left + CORNER_WIDTH, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_LENGTH, frame.bottom - CORNER_WIDTH, frame.right, frame.bottom, paint);
        canvas.drawRect(frame.right - CORNER_WIDTH, frame.bottom - CORNER_LENGTH, frame.right, frame.bottom, paint);

        // 扫描线自上而下循环移动
        if (laserTop < frame.top || laserTop >= frame.bottom - 4) {
            laserTop = frame.top;
        } else {
            laserTop += 5;
        }
        paint.setColor(laserColor);
        // The laser is 4 px tall and runs between the inner edges of the corner bars.
        canvas.drawRect(frame.left + CORNER_WIDTH, laserTop, frame.right - CORNER_WIDTH, laserTop + 4, paint);

        if (labelText != null) {
            paint.setColor(labelTextColor);
            paint.setTextSize(labelTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            // The label is centered across the view, with its baseline two text sizes below the
            // frame; size 36 puts it 72 px below.
            canvas.drawText(labelText, width / 2f, frame.bottom + labelTextSize * 2, paint);
        }

        List<ResultPoint> points;
        // Swapping the list under the lock lets foundPossibleResultPoint keep filling a fresh list
        // while the old one is drawn, so each point is painted in one frame only.
        synchronized (this) {
            points = possibleResultPoints;
            possibleResultPoints = new ArrayList<>();
        }
        paint.setColor(resultPointColor);
        for (ResultPoint point : points) {
            // Point coordinates are treated as relative to the frame's top-left corner.
            canvas.drawCircle(frame.left + point.getX(), frame.top + point.getY(), 6f, paint);
        }
        // Only the frame area is invalidated, so the mask outside the frame is not redrawn on each
        // tick.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        // This invalidates the whole view, unlike the frame-only redraw that onDraw schedules.
        invalidate();
    }

    @Override
    public void foundPossibleResultPoint(ResultPoint point) {
        synchronized (this) {
            possibleResultPoints.add(point);
        }
    }
}
