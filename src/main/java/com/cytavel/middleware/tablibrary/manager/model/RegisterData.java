/*
 * Holds a registered page's position, its selected and unselected tab item data, and a tag.
 */
package com.cytavel.middleware.tablibrary.manager.model;

import lombok.Data;

/**
 * 页面注册需要存储的数据
 */
@Data
public class RegisterData {
    private int index;

    private RegisterItemData selectItemData;

    private RegisterItemData defaultItemData;

    private String tag;

}
