// Stand-in for the Facebook SDK 3.x RequestAsyncTask (shortened name bi).
package com.facebook;

public class bi {

	private final aw request;

	public bi(aw request) {
		this.request = request;
	}

	public void execute() {
		aw.c(request);
	}
}
