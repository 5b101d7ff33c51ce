/*
 * Holds named integer constants used as identifiers, letting code use a readable name in place of
 * a bare number. Like any static final int with a literal initializer, each value is copied into
 * the classes that read it, so editing a value takes effect in a caller only after that caller is
 * recompiled.
 */
package app.res;

/**
 * Final with only static constants, it carries no state and acts only as a namespace.
 */
public final  class Ids {

	/**
	 * Each constant is a literal, so nothing here checks that a name still matches its number;
	 * that pairing is kept by hand.
	 */
	public static final int action0=0x7f080036;
	public static final int action_bar = 0x7f080037;
	public static final int action_bar_activity_content = 0x7f080038;
	public static final int action_bar_container = 0x7f080039;
	public static final int action_bar_root = 0x7f08003a;
	public static final int action_bar_spinner = 0x7f08003b;
	public static final int action_bar_subtitle = 0x7f08003c;
	public static final int action_bar_title = 0x7f08003d;
	public static final int action_container = 0x7f08003e;
	public static final int action_context_bar = 0x7f08003f;
	public static final int action_divider = 0x7f080040;
	public static final int action_image = 0x7f080041;
	public static final int action_menu_divider = 0x7f080042;
	public static final int action_menu_presenter = 0x7f080043;
	public static final int action_mode_bar = 0x7f080044;
	public static final int action_mode_bar_stub = 0x7f080045;
	public static final int action_mode_close_button = 0x7f080046;
	public static final int action_text = 0x7f080047;
	public static final int actions = 0x7f080048;
	public static final int activity_chooser_view_content = 0x7f080049;
	public static final int add = 0x7f08004a;
	public static final int alertTitle = 0x7f08004c;
	public static final int async = 0x7f080054;
	public static final int auto = 0x7f080055;
	public static final int black = 0x7f080061;
	public static final int blocking = 0x7f080062;
	public static final int bottom = 0x7f080063;
	public static final int bottomContainer = 0x7f080065;
	public static final int bottom_split = 0x7f08006a;
	public static final int buttonPanel = 0x7f08006f;
	public static final int cancel_action = 0x7f080074;
	public static final int center = 0x7f08007a;
	public static final int checkbox = 0x7f080080;
	public static final int chronometer = 0x7f080082;
	public static final int container = 0x7f080088;
	public static final int content = 0x7f08008b;
	public static final int contentContainer = 0x7f08008c;
	public static final int contentPanel = 0x7f08008d;
	public static final int coordinator = 0x7f08008e;
	public static final int custom = 0x7f080092;
	public static final int customPanel = 0x7f080093;
	public static final int decor_content_parent = 0x7f080099;
	public static final int default_activity_button = 0x7f08009a;
	public static final int design_bottom_sheet = 0x7f08009b;
	public static final int design_menu_item_action_area = 0x7f08009c;
	public static final int design_menu_item_action_area_stub = 0x7f08009d;
	public static final int design_menu_item_text = 0x7f08009e;
	public static final int design_navigation_view = 0x7f08009f;
	public static final int disposable = 0x7f0800a2;
	public static final int edit_query = 0x7f0800a7;
	public static final int end = 0x7f0800aa;
	public static final int end_padder = 0x7f0800ab;
	public static final int expand_activities_button = 0x7f0800bf;
	public static final int expanded_menu = 0x7f0800c0;
	public static final int fill = 0x7f0800c2;
	public static final int filled = 0x7f0800c5;
	public static final int fixed = 0x7f0800ca;
	public static final int forever = 0x7f0800d4;
	public static final int ghost_view = 0x7f0800d9;
	public static final int group_divider = 0x7f0800db;
	public static final int hmui_tag_dialog = 0x7f0800dc;
	public static final int home = 0x7f0800dd;
	public static final int horizontal = 0x7f0800e3;
	public static final int icon = 0x7f0800e4;
	public static final int icon_group = 0x7f0800e5;
	/**
	 * This entry breaks the ascending order of values around it. Declaration order does not affect
	 * the values, so the list can be rearranged freely.
	 */
	public static final int iv_icon = 0x7f08011d;
	public static final int image = 0x7f0800eb;
	public static final int incompressible = 0x7f0800f1;
	public static final int info = 0x7f0800f2;
	public static final int italic = 0x7f0800f8;
	public static final int item_touch_helper_previous_elevation = 0x7f08010c;
	public static final int labeled = 0x7f08012e;
	public static final int largeLabel = 0x7f08012f;
	public static final int left = 0x7f08013a;
	public static final int left_iv = 0x7f08013e;
	public static final int line1 = 0x7f080140;
	public static final int line3 = 0x7f080141;
	public static final int lineMove= 0x7f080142;
	public static final int listMode = 0x7f080144;
	public static final int list_item = 0x7f080145;
	public static final int masked = 0x7f080168;
	public static final int media_actions = 0x7f080169;
	public static final int message = 0x7f08016c;
	public static final int mini = 0x7f08017c;
	public static final int mini_content_protection = 0x7f08017d;
	public static final int mtrl_child_content_container = 0x7f080181;
	public static final int mtrl_internal_children_alpha_tag = 0x7f080182;
	public static final int multiply = 0x7f080183;
	public static final int navigation_header_container = 0x7f080187;
	public static final int none = 0x7f08018a;
	public static final int normal = 0x7f08018b;
	public static final int notification_background = 0x7f08018d;
	public static final int notification_main_column = 0x7f08018e;
	public static final int notification_main_column_container = 0x7f08018f;
	public static final int outline = 0x7f080199;
	public static final int parallax = 0x7f08019a;
	public static final int parentPanel = 0x7f08019b;
	public static final int parent_matrix = 0x7f08019c;
	public static final int pin = 0x7f0801ba;
	public static final int progress_circular = 0x7f0801bf;
	public static final int progress_horizontal = 0x7f0801c0;
	public static final int radio = 0x7f0801c4;
	public static final int right = 0x7f0801d5;
	public static final int right_icon = 0x7f0801d7;
	public static final int right_iv = 0x7f0801d9;
	public static final int right_other_iv = 0x7f0801db;
	public static final int right_side = 0x7f0801dc;
	public static final int right_tv = 0x7f0801dd;
	public static final int save_image_matrix = 0x7f0801f1;
	public static final int save_non_transition_alpha = 0x7f0801f2;
	public static final int save_scale_type = 0x7f0801f3;
	public static final int screen = 0x7f0801f9;
	public static final int scrollIndicatorDown = 0x7f0801fb;
	public static final int scrollIndicatorUp = 0x7f0801fc;
	public static final int scrollView = 0x7f0801fd;
	public static final int scrollable = 0x7f0801fe;
	public static final int search_badge = 0x7f0801ff;
	public static final int search_bar = 0x7f080200;
	public static final int search_button = 0x7f080203;
	public static final int search_close_btn = 0x7f080205;
	public static final int search_edit_frame = 0x7f080207;
	public static final int search_go_btn = 0x7f080208;
	public static final int search_mag_icon = 0x7f08020c;
	public static final int search_plate = 0x7f08020d;
	public static final int search_src_text = 0x7f080211;
	public static final int search_voice_btn = 0x7f080212;
	public static final int select_dialog_listview = 0x7f080216;
	public static final int selected = 0x7f080217;
	public static final int shortcut = 0x7f08021b;
	public static final int smallLabel = 0x7f080228;
	public static final int snackbar_action = 0x7f080229;
	public static final int snackbar_text = 0x7f08022a;
	public static final int spacer = 0x7f08022d;
	public static final int split_action_bar = 0x7f08022e;
	public static final int src_atop = 0x7f08022f;
	public static final int src_in = 0x7f080230;
	public static final int src_over = 0x7f080231;
	public static final int start = 0x7f080232;
	public static final int status_bar_latest_event_content = 0x7f080236;
	public static final int stretch = 0x7f080237;
	public static final int submenuarrow = 0x7f080238;
	public static final int submit_area = 0x7f080239;
	public static final int tab = 0x7f08023b;
	public static final int tabMode = 0x7f08023c;
	public static final int tag_transition_group = 0x7f080242;
	public static final int tag_unhandled_key_event_manager = 0x7f080243;
	public static final int tag_unhandled_key_listeners = 0x7f080244;
	public static final int text = 0x7f08024c;
	public static final int text2 = 0x7f08024d;
	public static final int textSpacerNoButtons = 0x7f08024e;
	public static final int textSpacerNoTitle = 0x7f08024f;
	public static final int text_input_password_toggle = 0x7f080252;
	public static final int textinput_counter = 0x7f080255;
	public static final int textinput_error = 0x7f080256;
	public static final int textinput_helper_text = 0x7f080257;
	public static final int time = 0x7f080259;
	public static final int title = 0x7f08025a;
	public static final int titleDividerNoCustom = 0x7f08025b;
	public static final int title_template = 0x7f08025f;
	public static final int title_tv = 0x7f080260;
	public static final int top = 0x7f080266;
	public static final int topContainer = 0x7f080267;
	public static final int topPanel = 0x7f080268;
	public static final int top_bar_rl = 0x7f08026c;
	public static final int top_center_llt = 0x7f08026d;
	public static final int top_tablayout = 0x7f080270;
	public static final int touch_outside = 0x7f080271;
	public static final int transition_current_scene = 0x7f080272;
	public static final int transition_layout_save = 0x7f080273;
	public static final int transition_position = 0x7f080274;
	public static final int transition_scene_layoutid_cache = 0x7f080275;
	public static final int transition_transform = 0x7f080276;
	public static final int tv_tip = 0x7f0802b8;
	public static final int uniform = 0x7f0802cb;
	public static final int unlabeled = 0x7f0802cc;
	public static final int up = 0x7f0802cd;
	public static final int vertical = 0x7f0802da;
	public static final int view_offset_helper = 0x7f0802e3;
	public static final int visible = 0x7f0802ea;
	public static final int white = 0x7f0802f1;
	public static final int wrap_content = 0x7f0802f3;
	
}
