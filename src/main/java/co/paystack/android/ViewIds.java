/*
 * Declares named int constants, one per name, with no methods or state beyond these fields. Values
 * rise strictly in the same order as the names sort by character code, so no two constants share a
 * value. Because each is a static final int set from a literal, Java inlines the number into any
 * class that reads it, so changing a value here reaches those classes only after they are
 * recompiled.
 */
package co.paystack.android;

public final class ViewIds {
    /**
     * action_bar holds the smallest value, 2131296328, and wrap_content the largest, 2131296713;
     * these 123 constants spread over a span of 385, so gaps are common, for example no constant
     * holds 2131296335, between action_bar_title and action_container.
     */
    public static final int action_bar = 2131296328;
    public static final int action_bar_activity_content = 2131296329;
    public static final int action_bar_container = 2131296330;
    public static final int action_bar_root = 2131296331;
    public static final int action_bar_spinner = 2131296332;
    public static final int action_bar_subtitle = 2131296333;
    public static final int action_bar_title = 2131296334;
    public static final int action_container = 2131296336;
    public static final int action_context_bar = 2131296337;
    public static final int action_divider = 2131296338;
    public static final int action_image = 2131296341;
    public static final int action_menu_divider = 2131296342;
    public static final int action_menu_presenter = 2131296343;
    public static final int action_mode_bar = 2131296344;
    public static final int action_mode_bar_stub = 2131296345;
    public static final int action_mode_close_button = 2131296346;
    public static final int action_text = 2131296351;
    public static final int actions = 2131296353;
    public static final int activity_chooser_view_content = 2131296354;
    public static final int add = 2131296358;
    public static final int alertTitle = 2131296361;
    public static final int alphabet_text = 2131296363;
    public static final int async = 2131296365;
    public static final int blocking = 2131296372;
    /**
     * Value order follows character codes, so uppercase letters sort before underscore:
     * buttonPanel precedes button_perform_transaction.
     */
    public static final int buttonPanel = 2131296380;
    public static final int button_perform_transaction = 2131296381;
    public static final int checkbox = 2131296393;
    public static final int chronometer = 2131296399;
    public static final int contentPanel = 2131296409;
    public static final int custom = 2131296412;
    public static final int customPanel = 2131296413;
    public static final int decor_content_parent = 2131296418;
    public static final int default_activity_button = 2131296419;
    public static final int divider_horizontal = 2131296430;
    /**
     * edit_card_number, edit_cvc, edit_expiry_month and edit_expiry_year take four consecutive
     * values, 2131296435 to 2131296438.
     */
    public static final int edit_card_number = 2131296435;
    public static final int edit_cvc = 2131296436;
    public static final int edit_expiry_month = 2131296437;
    public static final int edit_expiry_year = 2131296438;
    public static final int edit_query = 2131296439;
    public static final int expand_activities_button = 2131296447;
    public static final int expanded_menu = 2131296448;
    public static final int forever = 2131296457;
    public static final int home = 2131296472;
    public static final int icon = 2131296477;
    public static final int icon_group = 2131296478;
    public static final int image = 2131296482;
    public static final int info = 2131296484;
    public static final int italic = 2131296491;
    public static final int layout_card_num = 2131296497;
    public static final int layout_custom_form = 2131296498;
    /**
     * line1 and line3 hold adjacent values, with no line2 constant between them.
     */
    public static final int line1 = 2131296506;
    public static final int line3 = 2131296507;
    public static final int listMode = 2131296508;
    public static final int list_item = 2131296509;
    public static final int message = 2131296519;
    public static final int multiply = 2131296551;
    public static final int none = 2131296556;
    public static final int normal = 2131296557;
    public static final int notification_background = 2131296558;
    public static final int notification_main_column = 2131296559;
    public static final int notification_main_column_container = 2131296560;
    public static final int numeric_text = 2131296561;
    public static final int parentPanel = 2131296568;
    public static final int pinbutton_icon = 2131296573;
    public static final int pinpadView = 2131296574;
    /**
     * progress_circular, progress_horizontal and prompt_text hold 2131296579 to 2131296581 and run
     * straight into the pinpad buttons that start at 2131296582.
     */
    public static final int progress_circular = 2131296579;
    public static final int progress_horizontal = 2131296580;
    public static final int prompt_text = 2131296581;
    /**
     * The ten digit buttons run consecutively, so pstck_pinpad__btn_0 plus a digit d gives the
     * constant for d; for d = 7, 2131296582 + 7 = 2131296589, the value of pstck_pinpad__btn_7.
     * pstck_pinpad__btn_back and pstck_pinpad__btn_done continue the run at 2131296592 and
     * 2131296593.
     */
    public static final int pstck_pinpad__btn_0 = 2131296582;
    public static final int pstck_pinpad__btn_1 = 2131296583;
    public static final int pstck_pinpad__btn_2 = 2131296584;
    public static final int pstck_pinpad__btn_3 = 2131296585;
    public static final int pstck_pinpad__btn_4 = 2131296586;
    public static final int pstck_pinpad__btn_5 = 2131296587;
    public static final int pstck_pinpad__btn_6 = 2131296588;
    public static final int pstck_pinpad__btn_7 = 2131296589;
    public static final int pstck_pinpad__btn_8 = 2131296590;
    public static final int pstck_pinpad__btn_9 = 2131296591;
    public static final int pstck_pinpad__btn_back = 2131296592;
    public static final int pstck_pinpad__btn_done = 2131296593;
    /**
     * The indicator layout and prompt extend the same run to 2131296595; radio then skips
     * 2131296596.
     */
    public static final int pstck_pinpad__indicator_layout = 2131296594;
    public static final int pstck_pinpad__prompt = 2131296595;
    public static final int radio = 2131296597;
    public static final int right_icon = 2131296602;
    public static final int right_side = 2131296603;
    public static final int screen = 2131296608;
    public static final int scrollIndicatorDown = 2131296610;
    public static final int scrollIndicatorUp = 2131296611;
    public static final int scrollView = 2131296612;
    /**
     * The ten search_ constants from search_badge to search_voice_btn occupy 2131296614 through
     * 2131296623 without a gap.
     */
    public static final int search_badge = 2131296614;
    public static final int search_bar = 2131296615;
    public static final int search_button = 2131296616;
    public static final int search_close_btn = 2131296617;
    public static final int search_edit_frame = 2131296618;
    public static final int search_go_btn = 2131296619;
    public static final int search_mag_icon = 2131296620;
    public static final int search_plate = 2131296621;
    public static final int search_src_text = 2131296622;
    public static final int search_voice_btn = 2131296623;
    public static final int select_dialog_listview = 2131296624;
    public static final int shortcut = 2131296627;
    public static final int spacer = 2131296638;
    public static final int split_action_bar = 2131296639;
    /**
     * src_atop, src_in and src_over are consecutive, 2131296640 to 2131296642, directly after
     * split_action_bar at 2131296639.
     */
    public static final int src_atop = 2131296640;
    public static final int src_in = 2131296641;
    public static final int src_over = 2131296642;
    public static final int submenuarrow = 2131296649;
    public static final int submit_area = 2131296650;
    public static final int tabMode = 2131296651;
    public static final int tag_transition_group = 2131296658;
    public static final int text = 2131296663;
    /**
     * text2 sits two above text, leaving 2131296664 unused by this class.
     */
    public static final int text2 = 2131296665;
    public static final int textSpacerNoButtons = 2131296667;
    public static final int textSpacerNoTitle = 2131296668;
    /**
     * time, title, titleDividerNoCustom and title_template are consecutive; the remaining
     * constants up to wrap_content are spaced apart.
     */
    public static final int time = 2131296677;
    public static final int title = 2131296678;
    public static final int titleDividerNoCustom = 2131296679;
    public static final int title_template = 2131296680;
    public static final int topPanel = 2131296684;
    public static final int uniform = 2131296699;
    public static final int up = 2131296701;
    public static final int webView = 2131296710;
    public static final int wrap_content = 2131296713;
}
