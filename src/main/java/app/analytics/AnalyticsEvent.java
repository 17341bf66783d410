/*
 * Defines the fixed set of user actions, screen openings and outcomes the app can report, each
 * bound to the string that AnalyticsLogger sends to Firebase Analytics as the event name and as
 * the item_id parameter. Callers pick a constant and pass it to one of the logger's methods. Only
 * the string reaches the analytics backend, so renaming a constant is invisible in reports, while
 * editing a string makes later events arrive under a different name.
 */
package app.analytics;

public enum AnalyticsEvent {
    /**
     * Constants are grouped loosely by screen or feature. The logger only reads getEventName(), so
     * their order means nothing to it. Inserting entries does still shift ordinal() values and the
     * order returned by values() for any code that relies on them.
     */
    TEST_EVENT("test_event_kk"),
    FAB_PRINT_CASES_PRESSED("fab_print_cases_pressed"),
    FAB_SHARE_PRESSED("fab_share_pressed"),
    FAB_SETTINGS_PRESSED("fab_settings_pressed"),
    MAIN_ACTIVITY_FAB_PRESSED("main_activity_fab_pressed"),
    PREV_DATE_NOTE_ICON_PRESSED("prev_date_note_icon_pressed"),
    VIEW_CASE_DETAILS_MENU_PRESSED("view_case_details_menu_pressed"),
    VIEW_CASE_DETAILS_LIST_ITEM_PRESSED("view_case_details_list_item_pressed"),
    UPDATE_CASE_DETAILS_MENU_PRESSED("update_case_details_menu_pressed"),
    DELETE_CASE_ENTRY_MENU_PRESSED("delete_case_entry_menu_pressed"),
    DELETE_CASE_ENTIRE_MENU_PRESSED("delete_case_entire_menu_pressed"),
    /**
     * Navigation menu actions. The string for MENU_FEE_COLLECTION has no _pressed suffix, unlike
     * its neighbours, so a search of reports by that suffix will not find it.
     */
    MENU_NEW_CASE_PRESSED("menu_new_case_pressed"),
    MENU_SEARCH_PRESSED("menu_search_pressed"),
    MENU_PRINT_PRESSED("menu_print_pressed"),
    MENU_BACKUP_RESTORE_PRESSED("menu_backup_restore_pressed"),
    MENU_SUBSCRIPTION_PRESSED("menu_subscription_pressed"),
    MENU_SETTINGS_PRESSED("menu_settings_pressed"),
    MENU_SHARE_PRESSED("menu_share_pressed"),
    MENU_ABOUT_PRESSED("menu_about_pressed"),
    MENU_HELP_PRESSED("menu_help_pressed"),
    MENU_ECOURTS_PRESSED("menu_ecourts_pressed"),
    MENU_FEE_COLLECTION("menu_fee_collection"),
    /**
     * This string and a few others further down are upper case. The logger sends every string
     * unchanged, so these show up in upper case in reports while most names are lower case.
     */
    MENU_MISSED_AVD_DATES_PRESSED("MENU_MISSED_AVD_DATES_PRESSED"),
    MENU_SHOW_CASES_BY_GROUP_TYPE_PRESSED("menu_show_cases_by_group_type_pressed"),
    MENU_SHOW_CASE_BREAKDOWN_PRESSED("menu_show_case_breakdown_pressed"),
    MENU_DELETE_USER_ACCOUNT_PRESSED("MENU_DELETE_USER_ACCOUNT_PRESSED"),
    MENU_ADD_EDIT_SYNOPSIS("menu_add_edit_synopsis_pressed"),
    MENU_LEAVE_CASE("menu_leave_case_pressed"),
    MENU_DISPOSE_OF("menu_dispose_of_pressed"),
    /**
     * The string here is much longer than the constant name, so when tracing a report back to
     * code, search for the string rather than the constant.
     */
    MENU_DELETE_ENTIRE_CASE_2("menu_delete_entire_case_from_case_details_screen_pressed"),
    SUBMENU_FAQS_PRESSED("submenu_faqs_pressed"),
    SUBMENU_WRITE_TO_US_PRESSED("submenu_write_to_us_pressed"),
    SUBMENU_CHAT_WITH_US_PRESSED("submenu_chat_with_us_pressed"),
    ERROR_INITIALIZING_CONFIG_USER("error_initializing_config_user"),
    SIGN_UP_SCREEN_OPENED("sign_up_screen_opened"),
    SIGN_UP_BTN_PRESSED("sign_up_btn_pressed"),
    SERVER_FAILURE_USER_REGISTRATION("server_failure_user_registration"),
    SERVER_FAILURE_DEVICE_REGISTRATION("server_failure_device_registration"),
    SIGN_UP_SUCCESS("sign_up_success"),
    SAVE_CASE_PRESSED("save_case_pressed"),
    /**
     * Save buttons of the case entry flow start here. The first string shortens the constant's
     * wording, so the two do not match word for word.
     */
    SAVE_N_OPEN_FEE_INSTALLMENT_PRESSED("save_n_open_fee_ins_pressed"),
    SAVE_FEE_N_FINISH_PRESSED("save_fee_n_finish_pressed"),
    SKIP_FEE_DETAIL_PRESSED("skip_fee_detail_pressed"),
    SAVE_FEE_N_ADD_CONTACT_PRESSED("save_fee_n_add_contact_pressed"),
    SAVE_CONTACT_N_FINISH_PRESSED("save_contact_n_finish_pressed"),
    SIMPLE_SEARCH_TAB_OPENED("simple_search_tab_opened"),
    AVD_SEARCH_TAB_OPENED("avd_search_tab_opened"),
    SEARCH_ANYWHERE_TAB_OPENED("search_anywhere_tab_opened"),
    SEARCH_BY_X_USED("search_by_x_used"),
    SIMPLE_SEARCH_BTN_PRESSED("simple_search_btn_pressed"),
    AVD_SEARCH_BTN_PRESSED("avd_search_btn_pressed"),
    SEARCH_ANYWHERE_SEARCH_BTN_PRESSED("search_anywhere_search_btn_pressed"),
    SEARCH_FILTER_LIST_ITEM_PRESSED("search_filter_list_item_pressed"),
    RECENTLY_VIEWED_ITEM_PRESSED("recently_viewed_item_pressed"),
    /**
     * Subscription and purchase outcomes. Several strings in this group do not follow their
     * constant names; for example, REPLACE_SUBS_PLAN_FLOW_STARTED sends replace_flow_started. The
     * string is therefore the only reliable key when reading reports.
     */
    SUBSCRIPTION_PLANS_SCREEN_OPENED("subscription_plans_screen_opened"),
    SUBSCRIBE_BUTTON_PRESSED("subscribe_button_pressed"),
    CHANGE_SUBSCRIPTION_BUTTON_PRESSED("change_subscription_button_pressed"),
    SUBSCRIPTION_PURCHASED("subscription_purchased"),
    SKU_PURCHASED("sku_purchased"),
    SKU_CONSUME_ACKNOWLEDGEMENT_FAILED("SKU_CONSUME_ACKNOWLEDGEMENT_FAILED"),
    SKU_CONSUME_ACKNOWLEDGEMENT_SUCCEEDED("SKU_CONSUME_ACKNOWLEDGEMENT_SUCCEEDED"),
    HAVE_A_COUPON_CODE_PRESSED("have_a_coupon_code_pressed"),
    SUBSCRIPTION_FLOW_STARTED("subscription_flow_started"),
    REPLACE_SUBS_PLAN_FLOW_STARTED("replace_flow_started"),
    SUBSCRIPTION_FEATURE_NOT_SUPPORTED("replace_subs_plan_flow_cancelled"),
    USER_CANCELLED_SUBSCRIPTION_FLOW("replace_subs_plan_flow_cancelled"),
    POTENTIAL_BUYER("potential_buyer"),
    SUBSCRIPTION_SERVICE_UNAVAILABLE("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_BILLING_UNAVAILABLE("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_ITEM_UNAVAILABLE("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_DEVELOPER_ERROR("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_ITEM_ALREADY_OWNED("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_ITEM_NOT_OWNED("replace_subs_plan_flow_cancelled"),
    SUBSCRIPTION_ERROR("replace_subs_plan_flow_cancelled"),
    /**
     * Case details screen: its tabs, floating buttons and contact actions, including the call,
     * WhatsApp and message shortcuts.
     */
    CASE_DETAILS_SCREEN_OPENED("case_details_screen_opened"),
    PRESSED_CASE_DETAILS_TAB("pressed_case_details_tab"),
    PRESSED_ADD_CONTACTS_TAB("pressed_add_contacts_tab"),
    PRESSED_FEE_DETAIL_TAB("pressed_fee_detail_tab"),
    NOTE_FAB_PRESSED("note_fab_pressed"),
    NOTE_ICON_PRESSED("note_icon_pressed"),
    ADD_CONTACT_FAB_PRESSED("add_contact_fab_pressed"),
    ADD_TOTAL_FEE_BTN_PRESSED("add_total_fee_btn_pressed"),
    EDIT_TOTAL_FAB_PRESSED("edit_total_fab_pressed"),
    ADD_FEE_INSTALLMENT_FAB_PRESSED("add_fee_installment_fab_pressed"),
    DELETE_FEE_INSTALLMENT_BTN_PRESSED("delete_fee_installment_btn_pressed"),
    ADD_CONTACT_ITEM_PRESSED("add_contact_item_pressed"),
    CHOOSE_CONTACT_ITEM_PRESSED("choose_contact_item_pressed"),
    CHOOSE_CONTACT_FROM_APP_ITEM_PRESSED("choose_contact_from_app_item_pressed"),
    CALL_FAB_PRESSED("call_fab_pressed"),
    WHATSAPP_FAB_PRESSED("whatsapp_fab_pressed"),
    MESSAGE_FAB_PRESSED("message_fab_pressed"),
    MANAGE_CONTACT_BTN_PRESSED("manage_contact_btn_pressed"),
    REMOVE_CONTACT_BTN_PRESSED("remove_contact_btn_pressed"),
    ADDED_CONTACT_TO_A_CASE("added_contact_to_a_case"),
    /**
     * The four chip events use upper case strings that are identical to their constant names.
     */
    NOTE_CHIP_PRESSED("NOTE_CHIP_PRESSED"),
    PRINT_CHIP_PRESSED("PRINT_CHIP_PRESSED"),
    REMINDER_CHIP_PRESSED("REMINDER_CHIP_PRESSED"),
    SEND_MESSAGE_CHIP_PRESSED("SEND_MESSAGE_CHIP_PRESSED"),
    SEARCH_RESULT_SCREEN_OPENED("search_result_screen_opened"),
    SEARCH_RESULT_ITEM_PRESSED("search_result_item_pressed"),
    /**
     * Backup and restore screen actions, covering both the SD card and Drive destinations and the
     * auto-backup toggle.
     */
    BACKUP_SCREEN_OPENED("backup_screen_opened"),
    AUTO_BACKUP_TOGGLE_TURNED_ON("auto_backup_toggle_turned_on"),
    AUTO_BACKUP_DURATION_SELECTED("auto_backup_duration_selected"),
    AUTO_BACKUP_TOGGLE_TURNED_OFF("auto_backup_toggle_turned_off"),
    SD_CARD_BACKUP_BTN_PRESSED("sd_card_backup_btn_pressed"),
    DRIVE_BACKUP_BTN_PRESSED("drive_backup_btn_pressed"),
    GOOGLE_ACCOUNT_SIGN_OUT_PRESSED("google_account_sign_out_pressed"),
    RESTORE_FROM_SD_CARD_PRESSED("restore_from_sd_card_pressed"),
    RESTORE_FROM_DRIVE_PRESSED("restore_from_drive_pressed"),
    /**
     * Note editor and alarm events.
     */
    ADD_NOTE_ACTIVITY_OPENED("add_note_activity_opened"),
    BELL_ALARM_ICON_PRESSED("bell_alarm_icon_pressed"),
    SET_ALARM_BTN_PRESSED("set_alarm_btn_pressed"),
    SAVE_NOTE_BTN_PRESSED("save_note_btn_pressed"),
    EDIT_NOTE_BTN_PRESSED("edit_note_btn_pressed"),
    DELETE_NOTE_CONFIRM("delete_note_confirm"),
    UPDATE_CASE_SCREEN_OPENED("update_case_screen_opened"),
    UPDATE_CASE_BTN_PRESSED("update_case_btn_pressed"),
    /**
     * The two double-underscore names below keep the double underscore in both the constant and
     * the string. Any new event meant to group with them in reports must copy that spelling
     * exactly.
     */
    PRINT_FEE_DETAILS_SCREEN_OPENED("PRINT_FEE_DETAILS_SCREEN_OPENED"),
    PRINT_CASE_SCREEN_OPENED("print_case_screen_opened"),
    PRINT_CASE_BTN_PRESSED("print_case_btn_pressed"),
    PRINT_ALL_CASE__DETAILS_BTN_PRESSED("print_all_case__details_btn_pressed"),
    PRINT_FEE__DETAILS_BTN_PRESSED("PRINT_FEE__DETAILS_BTN_PRESSED"),
    PRINT_VIEWER_SCREEN_OPENED("print_viewer_screen_opened"),
    PRINT_FILE_SHARE_BTN_PRESSED("print_file_share_btn_pressed"),
    FILE_PICKER_SCREEN_OPENED("file_picker_screen_opened"),
    SELECT_FOLDER_BTN_PRESSED("select_folder_btn_pressed"),
    CONFIRM_RESTORE_FROM_SD_CARD("confirm_restore_from_sd_card"),
    CONFIRM_RESTORE_FROM_DRIVE("confirm_restore_from_drive"),
    /**
     * Settings screen items, followed by the add and delete buttons for courts, case types and
     * stages.
     */
    SETTINGS_SCREEN_OPENED("settings_screen_opened"),
    MANAGE_COURTS_ITEM_PRESSED("manage_courts_item_pressed"),
    MANAGE_CASE_TYPES_ITEM_PRESSED("manage_case_types_item_pressed"),
    MANAGE_STAGES_ITEM_PRESSED("manage_stages_item_pressed"),
    MANAGE_CONTACTS_ITEM_PRESSED("manage_contacts_item_pressed"),
    UPDATE_USER_DETAILS_ITEM_PRESSED("update_user_details_item_pressed"),
    RATE_US_ITEM_PRESSED("rate_us_item_pressed"),
    DISMISS_ALARM_ITEM_PRESSED("dismiss_alarm_item_pressed"),
    ADD_COURT_BTN_PRESSED("add_court_btn_pressed"),
    ADD_CASE_TYPE_BTN_PRESSED("add_case_type_btn_pressed"),
    ADD_STAGE_BTN_PRESSED("add_stage_btn_pressed"),
    DELETE_COURT_BTN_PRESSED("delete_court_btn_pressed"),
    DELETE_CASE_TYPE_BTN_PRESSED("delete_case_type_btn_pressed"),
    DELETE_STAGE_BTN_PRESSED("delete_stage_btn_pressed"),
    UPDATE_USER_DETAILS_SCREEN_OPENED("update_user_details_screen_opened"),
    EDIT_USER_DETAILS_FAB_PRESSED("edit_user_details_fab_pressed"),
    UPDATE_USER_DETAILS_BTN_PRESSED("update_user_details_btn_pressed"),
    UPDATE_USER_FAILUR_OCCURED("update_user_failur_occured"),
    UPDATE_USER_SUCCESS_OCCURED("update_user_success_occured"),
    RATE_US_DIALOG_SHOWN("rate_us_dialog_shown"),
    RATE_US_OK_BTN_PRESSED("rate_us_ok_btn_pressed"),
    RATE_US_CANCEL_BTN_PRESSED("rate_us_cancel_btn_pressed"),
    MANAGE_CONTACT_SCREEN_OPENED("manage_contact_screen_opened"),
    /**
     * This string is an abbreviated form of the constant name, so search for it verbatim rather
     * than for the constant's words.
     */
    MANAGE_CONTACT_ADD_CONTACT_FAB_PRESSED("mng_cntct_ad_cntct_fab_pressed"),
    DELETE_CONTACT_BTN_PRESSED("delete_contact_btn_pressed"),
    VIEW_PLAN_DIALOG_SHOWN("view_plan_dialog_shown"),
    VIEW_PLAN_DIALOG_CANCEL_PRESSED("view_plan_dialog_cancel_pressed"),
    VIEW_PLAN_DIALOG_OK_PRESSED("view_plan_dialog_ok_pressed"),
    DRIVE_BACKUP_ACTIVITY_OPENED("drive_backup_activity_opened"),
    DRIVE_SIGN_IN_BTN_PRESSED("drive_sign_in_btn_pressed"),
    /**
     * Outcomes of saving a purchase on the server, logged as separate success and failure events.
     */
    PURCHASE_SAVING_ON_SERVER_FAILED("purchase_saving_on_server_failed"),
    PURCHASE_SAVING_ON_SERVER_SUCCEEDED("purchase_saving_on_server_succeeded"),
    VIEW_ALL_BTN_CASE_WITH_MISSING_ADVANCED_DATE_PRESSED("VIEW_ALL_BTN_CASE_WITH_MISSING_ADVANCED_DATE_PRESSED"),
    REMIND_ME_LATER_BTN_CASE_WITH_MISSING_ADVANCED_DATE_PRESSED("REMIND_ME_LATER_BTN_CASE_WITH_MISSING_ADVANCED_DATE_PRESSED"),
    DONT_SHOW_MISSING_AVD_DATE_POPUP_CHECKBOX_CHECKED("DONT_SHOW_MISSING_AVD_DATE_POPUP_CHECKBOX_CHECKED"),
    SELECT_CASE_DETAIL_SECTION_TO_PRINT_DIALOG_SHOWN("SELECT_CASE_DETAIL_SECTION_TO_PRINT_DIALOG_SHOWN"),
    PLAN_UPGRADE_DOWNGRADE_EVENT_OCCURRED("PLAN_UPGRADE_DOWNGRADE_EVENT_OCCURRED"),
    DELETE_USER_OPERATION_FAILED("DELETE_USER_OPERATION_FAILED"),
    USER_ACCOUNT_DELETED("USER_ACCOUNT_DELETED"),
    EDIT_CASE_STATUS_ICON_PRESSED("EDIT_CASE_STATUS_ICON_PRESSED"),
    /**
     * Case breakdown feature: the grouping screen, the duration picker and the view-all buttons
     * for each category.
     */
    SHOW_CASES_GROUPED_BY_TYPES_CATEGORIES_SCREEN_OPENED("show_cases_grouped_by_types_categories_screen_opened"),
    DURATION_SELECTION_DIALOG_SHOWN("duration_selection_dialog_shown"),
    SELECT_DURATION_TO_VIEW_CASE_BREAKUP_PRESSED("select_duration_to_view_case_breakup_pressed"),
    VIEW_ALL_NEW_REGISTERED_CASES_PRESSED("view_all_new_registered_cases_pressed"),
    VIEW_ALL_DISPOSED_CASES_PRESSED("view_all_disposed_cases_pressed"),
    VIEW_ALL_LEFT_CASES_PRESSED("view_all_left_cases_pressed"),

    /**
     * These pie chart variants record the same three view-all actions as the list-button constants
     * above, but under separate names, so the two entry points can be counted apart.
     */
    VIEW_ALL_NEW_REGISTERED_CASES_PRESSED_FROM_PIE_CHART("view_all_new_registered_cases_pressed_from_pie_chart"),
    VIEW_ALL_DISPOSED_CASES_PRESSED_FROM_PIE_CHART("view_all_disposed_cases_pressed_from_pie_chart"),
    VIEW_ALL_LEFT_CASES_PRESSED_FROM_PIE_CHART("view_all_left_cases_pressed_from_pie_chart"),

    SHOW_CASE_BREAKDOWN_LIST_OF_CASES_SCREEN_OPENED("show_case_breakdown_list_of_cases_screen_opened"),
    CASE_BREAKDOWN_CASE_LIST_ITEM_PRESSED("case_breakdown_case_list_item_pressed"),
    SELECT_DATE_BTN_PRESSED_TO_DISPOSE_OF_OR_LEAVE_CASE("select_date_btn_pressed_to_dispose_of_or_leave_case"),
    UPDATE_NEXT_DATE_BUTTON_CASE_DETAILS_HEADER_LAYOUT_PRESSED("update_next_date_button_case_details_header_layout_pressed"),
    CLEAR_RECENTLY_SEARCHED_CASE_HISTORY("clear_recently_searched_case_history"),
    /**
     * Force update dialog. The two button strings leave out the word app that appears in the
     * constant names.
     */
    FORCE_UPDATE_APP_DIALOG_SHOWN("force_update_app_dialog_shown"),
    FORCE_UPDATE_APP_INSTALL_BUTTON_PRESSED("force_update_install_button_pressed"),
    FORCE_UPDATE_APP_CANCEL_BUTTON_PRESSED("force_update_cancel_button_pressed"),

    /**
     * The lone semicolon ends the constant list. Java accepts a trailing comma before it, so a new
     * constant can be appended after the last one without editing that line.
     */
    ;

    /**
     * Set once by the constructor and never reassigned. It is the only data each constant carries.
     */
    private String eventName;

    /**
     * Enum constructors are implicitly private. Each constant above calls this once when the class
     * is initialised, passing its string, and no check is made, so a null string would be stored
     * as given.
     */
    private AnalyticsEvent(String name) {
        this.eventName = name;
    }

    /**
     * Returns the raw string. With AnalyticsLogger.logEvent it becomes the event name, item_id and
     * item_name at once; for example, SAVE_CASE_PRESSED yields save_case_pressed for all three.
     */
    public String getEventName() {
        return eventName;
    }
}
