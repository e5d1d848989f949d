// Stand-in for the Elvevik host API: the request being served on this thread.
package com.elvevik.api.servlet;

import javax.servlet.http.HttpServletRequest;

public final class Request {

	private static final ThreadLocal<HttpServletRequest> current = new ThreadLocal<>();

	private Request() {
	}

	public static HttpServletRequest get() {
		return current.get();
	}

	public static void setUp(HttpServletRequest request) {
		current.set(request);
	}
}
