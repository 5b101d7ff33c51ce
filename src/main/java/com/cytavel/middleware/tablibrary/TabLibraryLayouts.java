package com.cytavel.middleware.tablibrary;

import com.cytavel.patrol.R;

/**
 * Layout ids of the tab library's views.
 */
public final class TabLibraryLayouts {
    /**
     * Taken from the app's R, so both layouts must exist in the app.
     */
    public static final int activity_register_tab = R.layout.activity_register_tab;
    public static final int item_view_tab = R.layout.item_view_tab;
}
