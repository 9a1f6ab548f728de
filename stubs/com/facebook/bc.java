// Stand-in for the Facebook SDK 3.x Request.Callback (shortened name bc).
package com.facebook;

public interface bc {

	void a(bl response);
}
