/*
 * Holds the hard-coded raw resource ID that ScanCodeView opens as its beep sound.
 */
package com.cytavel.scancode;

/**
 * 导入的资源的id
 *
 */
public final class RawIds {

    public static final int beep = 2131623936;
}
