/*
 * Builds the feedback form entirely in code: a multi-line feedback field, an optional email field,
 * a category spinner, a device-details checkbox, and a row holding the Send and Cancel buttons.
 * Every control is tagged through add, and lookups match on those tag strings, so the strings must
 * stay as they are.
 */
package com.pelleren;

import android.app.Activity;
import android.graphics.Color;
import android.text.InputType;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

/**
 * The feedback form, built in code. PellerenSDK finds its views by their tags.
 */
class PellerenView extends LinearLayout {

	PellerenView(Activity activity) {
		super(activity);
		setOrientation(VERTICAL);
		setBackgroundColor(Color.WHITE);
		setPadding(24, 24, 24, 24);

		EditText feedback = new EditText(activity);
		feedback.setHint("Your feedback");
		feedback.setMinLines(4);
		add(feedback, "pelleren_feedback", this);

		EditText email = new EditText(activity);
		email.setHint("Email (optional)");
		email.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
		add(email, "pelleren_email", this);

		// Entries follow FeedbackType's order: the selected position is read as its ordinal.
		ArrayAdapter<String> categories = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item);
		categories.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// values() returns the constants in declaration order, so adapter position i is
		// FeedbackType ordinal i. Adding any item to the adapter before this loop would shift
		// every position.
		for (FeedbackType type : FeedbackType.values()) {
			categories.add(PellerenSDK.feedbackTypeName(type));
		}
		Spinner category = new Spinner(activity);
		category.setAdapter(categories);
		add(category, "pelleren_feedback_category", this);

		CheckBox addInfo = new CheckBox(activity);
		addInfo.setText("Attach device details");
		add(addInfo, "pelleren_addinfo_checkbox", this);

		// A LinearLayout is horizontal by default, so Send and Cancel sit side by side.
		LinearLayout buttons = new LinearLayout(activity);
		Button send = new Button(activity);
		send.setText("Send");
		add(send, "pelleren_send", buttons);
		Button cancel = new Button(activity);
		cancel.setText("Cancel");
		add(cancel, "pelleren_cancel", buttons);
		// The button row is added last, so it sits below the checkbox. The buttons were passed to
		// add with this row as the parent, not this view.
		addView(buttons);
	}

	/**
	 * Sets the tag and then appends the view to parent. The order of calls is the on-screen order:
	 * top to bottom in this view, left to right in the button row.
	 */
	private static void add(View view, String tag, LinearLayout parent) {
		view.setTag(tag);
		parent.addView(view);
	}
}
