// Stand-in for the Facebook SDK 3.x GraphUser.
package com.facebook.model;

import java.util.Map;

public interface GraphUser {

	/** @return the user id */
	String getId();

	/** @return the user's fields as a map */
	Map<String, Object> asMap();
}
