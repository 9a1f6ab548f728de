// Stand-in for the Facebook SDK 3.x HttpMethod (shortened name an).
package com.facebook;

public enum an {
	POST
}
