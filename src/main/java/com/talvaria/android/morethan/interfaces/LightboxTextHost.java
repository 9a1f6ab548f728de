package com.talvaria.android.morethan.interfaces;

/**
 * LightboxTextHost interface
 * The activity hosting LightboxTextFragment, which supplies its title and page
 *
 */
public interface LightboxTextHost {
	/**
	 * Grab the lightbox title
	 * @return Returns the Title, which may hold HTML markup
	 */
	public String getLightboxTitle();

	/**
	 * Grab the description
	 * @return Returns the URL of the page to show
	 */
	public String getDescription();
}
