// Stand-in for the Facebook SDK 3.x Request.GraphUserCallback (shortened name be).
package com.facebook;

public interface be {

	void a(com.facebook.c.j user, bl response);
}
