package app.location;

import com.cytavel.patrol.R;

/**
 * Layout handles for the map helpers.
 */
public final class LayoutIds {
    /**
     * Renaming the layout resource breaks this reference at compile time.
     */
    public static final int view_common_info_window = R.layout.view_common_info_window;
}
