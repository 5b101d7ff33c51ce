/*
 * Tab bar built from the providers returned by TabManager.getInstance().getTabs(), one TabItemView
 * per provider, added in list order, so a tab's array position matches its list position. One tab
 * is tracked as current through currRegister and currItemView. Selecting another tab, by click or
 * through the public check methods, applies the new tab's selected item data, restores the
 * previous tab to its default data and then moves the current pointers. With a single provider its
 * tab is still built, but the container is hidden.
 */
package com.cytavel.middleware.tablibrary.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.cytavel.middleware.tablibrary.TabLibraryIds;
import com.cytavel.middleware.tablibrary.TabLibraryLayouts;
import com.cytavel.middleware.tablibrary.activitymonitor.RegisterProvider;
import com.cytavel.middleware.tablibrary.c.TabManager;
import com.cytavel.middleware.tablibrary.manager.model.RegisterData;
import com.cytavel.middleware.tablibrary.manager.model.RegisterItemData;

import java.util.ArrayList;

/**
 * Tab类型View 注册的Tab页面
 */
public class RegisterTabView extends LinearLayout {

    private LinearLayout register_tab_llt;

    /**
     * Indexed by each provider's position in the TabManager list; left null when that list is null
     * or empty.
     */
    private TabItemView[] tagViews;

    /**
     * The selected view and, below, its provider; both stay null until the first tab is built.
     */
    private TabItemView currItemView;

    private RegisterProvider currRegister;

    private int msgCountColor = Color.RED;

    public RegisterTabView(Context context) {
        this(context, null);
    }

    public RegisterTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RegisterTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(TabLibraryLayouts.activity_register_tab, this);
        register_tab_llt = findViewById(TabLibraryIds.register_tab_llt);
        initViewUI();
    }

    private void initCheckItemView(TabItemView itemView, RegisterProvider register) {
        // Selection is compared by RegisterData index, so reselecting the current tab, or any
        // provider with the same index, does nothing.
        if (currRegister != null && currRegister.getRegisterData().getIndex() == register.getRegisterData().getIndex())
            return;
        RegisterData registerData = register.getRegisterData();
        RegisterItemData itemData = register.resolveSelectItemData(getContext(), TabLibraryIds.register_tab_cnt_llt);
        if (itemData == null)
            return;
        String title = itemData.getTitle();
        int resId = itemData.getResId();

        // An empty title with a resId other than -1 makes the provider's stored selectItemData win
        // over the resolved data. In this branch only the view is updated; currRegister,
        // currItemView and the previous tab stay as they were.
        if (TextUtils.isEmpty(title) && resId != -1) {
            initRegisterItemData(itemView, registerData.getSelectItemData());
        } else {
            initRegisterItemData(itemView, itemData);
            // The previous tab has to be restored before currRegister is reassigned, because the
            // restore reads the old provider and view. The same empty-title rule picks stored
            // default data over resolved data. On the very first call currRegister is null, so
            // this step is skipped.
            if (currRegister != null) {
                RegisterItemData defaultItemData = currRegister.resolveDefaultItemData(getContext(), TabLibraryIds.register_tab_cnt_llt);
                if (defaultItemData != null) {
                    String defaultTitle = defaultItemData.getTitle();
                    int defaultResId = defaultItemData.getResId();
                    if (TextUtils.isEmpty(defaultTitle) && defaultResId != -1) {
                        RegisterData currentRegisterData = currRegister.getRegisterData();
                        initRegisterItemData(currItemView, currentRegisterData.getDefaultItemData());
                    } else {
                        initRegisterItemData(currItemView, defaultItemData);
                    }
                }
            }
            currRegister = register;
            currItemView = itemView;
            // removeTab receives the newly selected provider, after the pointers have moved.
            TabManager.getInstance().removeTab(currRegister);
        }

    }

    private void initRegisterInfo(RegisterProvider register, int index) {
        RegisterData registerData = register.getRegisterData();
        tagViews[index] = new TabItemView(getContext());
        // Weight 1 gives each tab an equal share of the row.
        LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        register_tab_llt.addView(tagViews[index], layoutParams);

        // The first tab starts out selected: its stored selectItemData is applied and the
        // selection logic runs. The pointers are then set again, because initCheckItemView can
        // return without setting them, for example when resolveSelectItemData returns null.
        if (index == 0) {
            initRegisterItemData(tagViews[index], registerData.getSelectItemData());
            initCheckItemView(tagViews[index], register);
            currRegister = register;
            currItemView = tagViews[index];
        } else {
            initRegisterItemData(tagViews[index], registerData.getDefaultItemData());
        }

        // Each listener captures its own view and provider, so a click selects exactly that tab.
        tagViews[index].setOnClickListener(new OnRegisterClickListener(tagViews[index], register));
    }

    private void initRegisterItemData(TabItemView itemView, RegisterItemData registerItemData) {
        // A resId of 0 skips the update entirely, while the item's default of -1 passes. The badge
        // color is pushed into the item before setData, because setData is where it is read.
        if (registerItemData.getResId() != 0) {
            itemView.setMsgCountColor(msgCountColor);
            itemView.setData(registerItemData.getResId(), registerItemData.getTitle(),
                    registerItemData.getColor(), registerItemData.getSize(), registerItemData.getMsgCount());
        }
    }

    private void initViewUI() {
        ArrayList<RegisterProvider> tagMaps = TabManager.getInstance().getTabs();

        // A null or empty list leaves tagViews null and adds no tabs.
        if (tagMaps == null || tagMaps.isEmpty())
            return;
        tagViews = new TabItemView[tagMaps.size()];
        //只有一条数据 不显示这个Tag
        if (tagMaps.size() == 1) {
            RegisterProvider currMap = tagMaps.get(0);
            initRegisterInfo(currMap, 0);
            register_tab_llt.setVisibility(GONE);
            return;
        }
        register_tab_llt.setVisibility(View.VISIBLE);
        int index = 0;
        for (RegisterProvider register : tagMaps) {

            initRegisterInfo(register, index);
            index++;
        }

    }

    private class OnRegisterClickListener implements View.OnClickListener {
        private TabItemView itemView;
        private RegisterProvider register;

        public OnRegisterClickListener(TabItemView itemView, RegisterProvider register) {
            this.itemView = itemView;
            this.register = register;
        }

        @Override
        public void onClick(View v) {
            initCheckItemView(itemView, register);
        }
    }

    /**
     * 传入启动页面Index 改变RegisterTabView的选中状态
     */
    public void checkRegisterTabIndex(int index) {
        // getTabIndex turns the page index into a list position, or -1 when it is not found; the
        // length check keeps that position inside tagViews.
        int currentIndex = TabManager.getInstance().getTabIndex(index);
        if (currentIndex != -1 && currentIndex < tagViews.length) {
            initCheckItemView(tagViews[currentIndex], TabManager.getInstance().getTabById(index));
        }
    }

    /**
     * 传入启动tag名称 改变RegisterTabView的选中状态
     *
     * @param tag tag名称
     */
    public void checkRegisterTabIndex(String tag) {
        int currentIndex = TabManager.getInstance().getTabIndex(tag);
        // Like the index overload, this checks the bounds of tagViews.
        if (currentIndex != -1 && currentIndex < tagViews.length) {
            initCheckItemView(tagViews[currentIndex], TabManager.getInstance().getTabByName(tag));
        }
    }

    /**
     * 针对页面Index的Tab配置
     *
     * @param index    页面的Index
     * @param itemData 配置对象
     */
    public void configRegisterTabByIndex(int index, RegisterItemData itemData) {
        int currentIndex = TabManager.getInstance().getTabIndex(index);
        if (currentIndex != -1 && currentIndex < tagViews.length) {
            // Only the tab's look changes; the current selection does not move.
            initRegisterItemData(tagViews[currentIndex], itemData);
        }
    }

    /**
     * 针对Tag的Tab配置
     *
     * @param tag      tag名称
     * @param itemData 配置对象
     */
    public void configRegisterTabByTag(String tag, RegisterItemData itemData) {
        int currentIndex = TabManager.getInstance().getTabIndex(tag);
        if (currentIndex != -1 && currentIndex < tagViews.length) {
            initRegisterItemData(tagViews[currentIndex], itemData);
        }
    }

    /**
     * 获得当前注册函数信息
     *
     * @return RegisterData
     */
    public RegisterData getCurrentRegisterData() {
        // Returns the data of the selected provider, which is the first one right after
        // construction until a later selection moves it.
        return currRegister.getRegisterData();
    }

    /**
     * 获得当前Tab页面view
     *
     * @return TabItemView
     */
    public TabItemView getCurrentTabView() {
        return currItemView;
    }

    /**
     * 设置消息颜色
     *
     * @param msgCountColor 颜色
     */
    public void setMsgCountColor(int msgCountColor) {
        // The color is only stored; it reaches a tab on that tab's next initRegisterItemData call,
        // not tabs already drawn.
        this.msgCountColor = msgCountColor;
    }

    public void setRegisterTabBackgroundColor(int color) {
        register_tab_llt.setBackgroundColor(color);
    }

    public void setRegisterTabBackgroundResource(int resource) {
        register_tab_llt.setBackgroundResource(resource);
    }


}
