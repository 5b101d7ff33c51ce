/*
 * Holds the hard-coded layout ID that ScanCodeView inflates as its content.
 */
package com.cytavel.scancode;

/**
 * 布局 ID
 *
 */
public final class LayoutIds {

    public static final int view_scancode = 0x7f0b00c1;
}
