/*
 * Gives ZXing the brightness of a crop of a frame held in one byte array. The constructor checks
 * that the crop fits inside the frame. getRow and getMatrix then copy bytes straight out of the
 * array, offset by the crop's top and left.
 */
package com.cytavel.scancode.camera;

import com.google.zxing.LuminanceSource;

/**
 * 预览帧（YUV，前 width*height 字节为亮度）裁剪到扫描框后的亮度源
 */
public final class PreviewLuminanceSource extends LuminanceSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    public PreviewLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
                                  int width, int height) {
        super(width, height);
        // The crop must end inside the frame: left 100 plus width 600 exceeds a 640-wide frame and
        // throws.
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public byte[] getRow(int y, byte[] row) {
        int width = getWidth();
        // A caller's buffer is reused only when it holds at least one full row.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Row y of the crop starts at byte (y + top) * dataWidth + left. For example, y 0, top 20,
        // dataWidth 480 and left 10 give 9610.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        byte[] matrix = new byte[width * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
        }
        return matrix;
    }
}
