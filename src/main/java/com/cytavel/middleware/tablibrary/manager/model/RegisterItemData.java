package com.cytavel.middleware.tablibrary.manager.model;

import lombok.Data;

/**
 * 页面类型注册的Item对象
 */
@Data
public class RegisterItemData {
    /**
     * 图标
     */
    private int resId = -1;
    /**
     * 标题
     */
    private String title;
    /**
     * 标题大小
     */
    private int size;

    /**
     * 标志定颜色
     */
    private int color;

    /**
     * 消息数
     */
    private int msgCount;
}
