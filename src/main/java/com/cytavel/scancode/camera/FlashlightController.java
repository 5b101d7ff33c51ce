/*
 * Keeps one process-wide flag, set by register and cleared by unregister, and the class cannot be
 * instantiated.
 */
package com.cytavel.scancode.camera;

/**
 * 闪光灯控制器：相机打开时登记，释放前注销；开关灯本身走相机参数（ScanCodeView.setTorch）
 */
final class FlashlightController {

    private static boolean registered;

    private FlashlightController() {
    }

    static void register() {
        registered = true;
    }

    static void unregister() {
        registered = false;
    }

    static boolean isRegistered() {
        return registered;
    }
}
