/*
 * Callback through which a parent fragment receives the picked county name.
 */
package com.talvaria.android.morethan.dialogs;

public interface CountySelectListener {
	public void onCountySelected(String county);
}
