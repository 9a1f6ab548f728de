package com.talvaria.android.morethan.interfaces;

/**
 * LightboxTextHost interface
 * Provider of a title and a description
 *
 */
public interface LightboxTextHost {
	/**
	 * Grab the title
	 * @return Returns the Title
	 */
	public String getLightboxTitle();

	/**
	 * Grab the description
	 * @return Returns the Description
	 */
	public String getDescription();

}
