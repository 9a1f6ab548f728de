package com.talvaria.android.morethan.interfaces;

/**
 * TextSource interface
 * Provider of a title and a description
 *
 */
public interface TextSource {
	/**
	 * Grab the title
	 * @return Returns the Title
	 */
	public String getTitle();

	/**
	 * Grab the description
	 * @return Returns the Description
	 */
	public String getDescription();

}
