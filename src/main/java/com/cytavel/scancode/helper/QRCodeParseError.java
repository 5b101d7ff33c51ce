/*
 * A checked exception that carries only a message.
 */
package com.cytavel.scancode.helper;

/**
 * 扫码内容无法解析时抛出，message 是给用户看的提示
 */
public class QRCodeParseError extends Exception {

    public QRCodeParseError(String message) {
        super(message);
    }
}
