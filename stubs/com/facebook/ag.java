// Stand-in for the Facebook SDK 3.x FacebookRequestError.Category (shortened name ag).
package com.facebook;

public enum ag {
	PERMISSION, CLIENT
}
