// Stand-in for the Elvevik host API: thrown to send the browser to another uri.
package com.elvevik.api.ui;

public class UriRedirect extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final String uri;

	public UriRedirect(String uri) {
		super(uri);
		this.uri = uri;
	}

	public String getUri() {
		return uri;
	}
}
