/*
 * Lists named int constants, one field per name, for code that refers to these identifiers by
 * number. All but tv_show_info are constant expressions fixed at their declarations. tv_show_info
 * is a blank final set by the static initializer, so it is read when the class is initialised
 * rather than inlined. Every value lies between 2131230775 and 2131231475, above the highest
 * drawable value of 2131165572, so no id here equals one in DrawableIds.
 */
package app.location;

/**
 * The class is final and has only static members, so nothing is kept per instance.
 */
public final class IdRes {
    /**
     * Values rise in declaration order but skip numbers, so never compute an id from a neighbour.
     * action_bar through add do run consecutively, from 2131230775 to 2131230794.
     */
    public static final int action_bar = 2131230775;
    public static final int action_bar_activity_content = 2131230776;
    public static final int action_bar_container = 2131230777;
    public static final int action_bar_root = 2131230778;
    public static final int action_bar_spinner = 2131230779;
    public static final int action_bar_subtitle = 2131230780;
    public static final int action_bar_title = 2131230781;
    public static final int action_container = 2131230782;
    public static final int action_context_bar = 2131230783;
    public static final int action_divider = 2131230784;
    public static final int action_image = 2131230785;
    public static final int action_menu_divider = 2131230786;
    public static final int action_menu_presenter = 2131230787;
    public static final int action_mode_bar = 2131230788;
    public static final int action_mode_bar_stub = 2131230789;
    public static final int action_mode_close_button = 2131230790;
    public static final int action_text = 2131230791;
    public static final int actions = 2131230792;
    public static final int activity_chooser_view_content = 2131230793;
    public static final int add = 2131230794;
    /**
     * This is the first gap: add is 2131230794 and alertTitle is 2131230796.
     */
    public static final int alertTitle = 2131230796;
    public static final int async = 2131230804;
    public static final int blocking = 2131230818;
    public static final int bottom = 2131230819;
    public static final int buttonPanel = 2131230831;
    public static final int checkbox = 2131230848;
    public static final int chronometer = 2131230850;
    public static final int content = 2131230859;
    public static final int contentPanel = 2131230861;
    public static final int custom = 2131230866;
    public static final int customPanel = 2131230867;
    public static final int decor_content_parent = 2131230873;
    public static final int default_activity_button = 2131230874;
    public static final int edit_query = 2131230887;
    public static final int end = 2131230890;
    public static final int expand_activities_button = 2131230911;
    public static final int expanded_menu = 2131230912;
    public static final int forever = 2131230932;
    public static final int group_divider = 2131230939;
    public static final int home = 2131230941;
    public static final int icon = 2131230948;
    public static final int icon_group = 2131230949;
    public static final int image = 2131230955;
    public static final int info = 2131230962;
    public static final int italic = 2131230968;
    /**
     * This is the largest jump in the table: italic is 2131230968 and left is 2131231034, a
     * difference of 66.
     */
    public static final int left = 2131231034;
    /**
     * line1 and line3 hold the consecutive values 2131231040 and 2131231041, so a number inside a
     * name says nothing about the id.
     */
    public static final int line1 = 2131231040;
    public static final int line3 = 2131231041;
    public static final int listMode = 2131231044;
    public static final int list_item = 2131231045;
    public static final int message = 2131231084;
    public static final int multiply = 2131231107;
    public static final int none = 2131231114;
    public static final int normal = 2131231115;
    /**
     * The three notification entries are consecutive, from 2131231117 to 2131231119.
     */
    public static final int notification_background = 2131231117;
    public static final int notification_main_column = 2131231118;
    public static final int notification_main_column_container = 2131231119;
    public static final int parentPanel = 2131231131;
    public static final int progress_circular = 2131231167;
    public static final int progress_horizontal = 2131231168;
    public static final int radio = 2131231172;
    public static final int right = 2131231189;
    public static final int right_icon = 2131231191;
    public static final int right_side = 2131231196;
    public static final int screen = 2131231225;
    public static final int scrollIndicatorDown = 2131231227;
    public static final int scrollIndicatorUp = 2131231228;
    public static final int scrollView = 2131231229;
    public static final int search_badge = 2131231231;
    public static final int search_bar = 2131231232;
    public static final int search_button = 2131231235;
    public static final int search_close_btn = 2131231237;
    public static final int search_edit_frame = 2131231239;
    public static final int search_go_btn = 2131231240;
    public static final int search_mag_icon = 2131231244;
    public static final int search_plate = 2131231245;
    public static final int search_src_text = 2131231249;
    public static final int search_voice_btn = 2131231250;
    public static final int select_dialog_listview = 2131231254;
    public static final int shortcut = 2131231259;
    public static final int spacer = 2131231277;
    public static final int split_action_bar = 2131231278;
    /**
     * src_atop, src_in and src_over run from 2131231279 to 2131231281, and start follows at
     * 2131231282.
     */
    public static final int src_atop = 2131231279;
    public static final int src_in = 2131231280;
    public static final int src_over = 2131231281;
    public static final int start = 2131231282;
    public static final int submenuarrow = 2131231288;
    public static final int submit_area = 2131231289;
    public static final int tabMode = 2131231292;
    public static final int tag_transition_group = 2131231298;
    public static final int tag_unhandled_key_event_manager = 2131231299;
    public static final int tag_unhandled_key_listeners = 2131231300;
    public static final int text = 2131231308;
    public static final int text2 = 2131231309;
    public static final int textSpacerNoButtons = 2131231310;
    public static final int textSpacerNoTitle = 2131231311;
    public static final int time = 2131231321;
    public static final int title = 2131231322;
    public static final int titleDividerNoCustom = 2131231323;
    public static final int title_template = 2131231327;
    public static final int top = 2131231334;
    public static final int topPanel = 2131231336;
    /**
     * This is the only blank final here. It receives 2131231404 in the static block, between
     * topPanel's 2131231336 and uniform's 2131231435, and cannot be a switch case label because it
     * is not a constant expression.
     */
    public static final int tv_show_info;
    public static final int uniform = 2131231435;
    public static final int up = 2131231437;
    public static final int wrap_content = 2131231475;

    static {
        // This is the sole assignment of tv_show_info; removing it leaves the field unassigned and
        // compilation fails.
        tv_show_info = 2131231404;
    }
}
