// Stand-in for the Facebook SDK 3.x RequestAsyncTask.
package com.facebook;

public class RequestAsyncTask {

	private final Request request;

	public RequestAsyncTask(Request request) {
		this.request = request;
	}

	public void execute() {
		Request.c(request);
	}
}
