/*
 * Contract for a page registered as a tab, supplying its stored RegisterData and the item data
 * resolved for each tab state.
 */
package com.cytavel.middleware.tablibrary.activitymonitor;

import android.content.Context;

import com.cytavel.middleware.tablibrary.manager.model.RegisterData;
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData;

/**
 * 页面注册接口
 */
public interface RegisterProvider {

    /**
     * 返回当前页面Tab信息
     *
     * @return RegisterItemData
     */
    RegisterItemData resolveSelectItemData(Context context, int selectId);

    /**
     * Item data for the unselected look, applied to this tab when another tab takes over the
     * selection.
     */
    RegisterItemData resolveDefaultItemData(Context context, int selectId);


    /**
     * 获取注册函数
     *
     * @return RegisterData
     */
    RegisterData getRegisterData();
}
