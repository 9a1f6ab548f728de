// Stand-in for the Facebook SDK 3.x GraphUser (shortened name c.j).
package com.facebook.c;

import java.util.Map;

public interface j {

	/** @return the user id */
	String a();

	/** @return the user's fields as a map */
	Map<String, Object> h();
}
