/*
 * Styleable arrays and indexes for reading custom XML attributes. An array is passed to
 * obtainStyledAttributes, and each index constant is its attribute's position in that array.
 * ScanCodeView reads auto_light at index 0 of its one-entry array, and the ViewfinderView indexes
 * 0 to 8 cover its nine entries, so reordering an array requires matching index changes.
 */
package com.cytavel.scancode;

/**
 * 自定义属性的ID
 *
 */
public final class StyleableIds {

    public static final int[] ScanCodeView = {
            2130903091
    };

    public static final int[] ViewfinderView = {
            2130903223,
            2130903304,
            2130903526,
            2130903527,
            2130903528,
            2130903529,
            2130903574,
            2130903646,
            2130903647
    };
    public static final int ViewfinderView_corner_color = 0;
    public static final int ViewfinderView_frame_color = 1;
    public static final int ScanCodeView_auto_light = 0;
    public static final int ViewfinderView_label_text = 2;
    public static final int ViewfinderView_label_text_color = 3;
    public static final int ViewfinderView_label_text_size = 4;
    public static final int ViewfinderView_laser_color = 5;
    public static final int ViewfinderView_mask_color = 6;
    public static final int ViewfinderView_result_color = 7;
    public static final int ViewfinderView_result_point_color = 8;
}
