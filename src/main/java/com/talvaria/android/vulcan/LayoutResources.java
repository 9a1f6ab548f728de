/*
 * Holds named int constants in a final class with only static fields, each inlined into readers at
 * compile time, so callers must be recompiled when a value changes. All values are distinct, and
 * none repeats a value from the sibling Resources classes.
 */
package com.talvaria.android.vulcan;

public final class LayoutResources {

	public static final int com_facebook_login_activity_layout = 2130903044;
	public static final int com_facebook_picker_activity_circle_row = 2130903045;
	public static final int com_facebook_picker_checkbox = 2130903046;
	public static final int com_facebook_picker_image = 2130903047;
	public static final int com_facebook_picker_list_row = 2130903048;
	public static final int com_facebook_picker_list_section_header = 2130903049;
	public static final int com_facebook_picker_search_box = 2130903050;
	public static final int com_facebook_picker_title_bar = 2130903051;
	public static final int com_facebook_picker_title_bar_stub = 2130903052;
	/**
	 * This field holds the lowest value here (2130903043), yet it is declared after entries
	 * running 2130903044 to 2130903052.
	 */
	public static final int com_facebook_friendpickerfragment = 2130903043;
	public static final int com_facebook_placepickerfragment = 2130903053;
	public static final int com_facebook_placepickerfragment_list_row = 2130903054;
	public static final int com_facebook_usersettingsfragment = 2130903055;

    /**
     * This group skips 2130903103 and 2130903104. wdialog_datepicker (2130903100) is listed last
     * among the dialogs, and wspinner_customhead (2130903109) precedes the wmarker_ fields.
     */
    public static final int wdialog_alert = 2130903098;
	public static final int wdialog_confirm = 2130903099;
	public static final int wdialog_itemselect = 2130903101;
	public static final int wdialog_processing = 2130903102;
	public static final int wdialog_datepicker = 2130903100;

	public static final int wimage_incident = 2130903105;

	public static final int wlistitem_dialog_select = 2130903106;

    public static final int wspinner_customhead = 2130903109;

    public static final int wmarker_route = 2130903107;
    public static final int wmarker_speed = 2130903108;

}
