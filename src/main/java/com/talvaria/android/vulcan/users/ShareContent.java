/*
 * An immutable set of five strings describing one feed post, filled by the constructor and read
 * through getters.
 */
package com.talvaria.android.vulcan.users;

/**
 * The name, caption, description, link and picture of a feed post.
 */
public class ShareContent {

	private String name;
	private String caption;
	private String description;
	private String link;
	private String picture;

	/**
	 * All five parameters are Strings, so swapping two still compiles; keep the order name,
	 * caption, description, link, picture.
	 */
	public ShareContent(String name, String caption, String description, String link, String picture) {
		this.name = name;
		this.caption = caption;
		this.description = description;
		this.link = link;
		this.picture = picture;
	}

	public String getName() {
		return name;
	}

	public String getCaption() {
		return caption;
	}

	public String getDescription() {
		return description;
	}

	public String getLink() {
		return link;
	}

	public String getPicture() {
		return picture;
	}
}
