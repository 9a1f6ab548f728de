package com.talvaria.android.morethan;

/**
 * Which form RegisterFragment lays out. Passed to ActivityRegister as the Serializable extra
 * "form_layout_type".
 */
public enum FormLayoutType {
	SIGNUP, DISCOUNT_REQUEST, PROFILE
}
