/*
 * A Spinner whose click opens an AlertDialog single-choice list instead of the platform popup. The
 * list wraps the spinner's adapter in SpinnerItemAdapter and checks the current selection. Picks
 * are reported back to the spinner's onClick, which selects the item and dismisses the dialog.
 */
package com.talvaria.android.wunelliui.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Spinner;

import com.talvaria.android.wunelliui.LayoutIds;
import com.talvaria.android.wunelliui.ViewIds;

public class WCustomSpinner extends Spinner {
	private LayoutInflater inflater;
	
	public WCustomSpinner(final Context context) {
		super(context);
		setUpReusables(context);
		
	} // -- END BASIC CONSTRUCTOR
	
	public WCustomSpinner(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setUpReusables(context);
		
	} // -- END STYLED CONSTRUCTOR
	
	public WCustomSpinner(final Context context, final AttributeSet attrs, final int defStyle) {
		super(context, attrs, defStyle);
		setUpReusables(context);
		
	} // -- END DEFINED STYLE CONSTRUCTOR

	
	private void setUpReusables(final Context context) {
		// Cached once so each click can inflate the prompt header.
		inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
	} // -- END setUpReusables

	
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// which is the picked row position, so it maps straight onto the adapter position.
		setSelection(which);
		dialog.dismiss();
		
	} // -- END onClick

	
	@Override
	public boolean performClick() {
		final Context context = getContext();
		final AlertDialog.Builder builder = new AlertDialog.Builder(context);
		
		final CharSequence prompt = this.getPrompt();
		
		// With no prompt, the dialog has no custom title.
		if(prompt != null) {
			final View v = inflater.inflate(LayoutIds.wspinner_customhead, null);
			final WTextView promptTxt = (WTextView)v.findViewById(ViewIds.wspinner_customhead_txt);
			promptTxt.setText(prompt);
			
			builder.setCustomTitle(v);
			
		} // -- END PROMPT CHECK
		
		final SpinnerItemAdapter sia = new SpinnerItemAdapter(this, getAdapter());
		
		// The spinner itself is the click listener, so each pick arrives in onClick.
		builder.setSingleChoiceItems(sia, getSelectedItemPosition(), this).show();
		
		// Returns true without calling the superclass, so the platform popup never opens.
		return true;
		
	} // -- END performClick

	
} // -- END CLASS
