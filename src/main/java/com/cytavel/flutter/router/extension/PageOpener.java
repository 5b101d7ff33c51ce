package com.cytavel.flutter.router.extension;

import android.content.Context;

import com.cytavel.flutter.router.URL;

import org.jetbrains.annotations.NotNull;

/**
 * 打开页面的接口
 */
public interface PageOpener {

    /**
     * 打开页面
     */
    boolean openPage(@NotNull Context context, @NotNull URL url, int requestCode);
}
