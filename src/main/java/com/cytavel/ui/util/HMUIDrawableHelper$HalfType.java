package com.cytavel.ui.util;

/**
 * 取drawable的一半
 *
 * @hide
 */
public enum HMUIDrawableHelper$HalfType {
    /**
     * 左边一半
     */
    LEFT,
    /**
     * 右边一半
     */
    RIGHT,
    /**
     * 上边一半
     */
    TOP,
    /**
     * 下边一半
     */
    BOTTOM,
    /**
     * 全部
     */
    ALL
}
