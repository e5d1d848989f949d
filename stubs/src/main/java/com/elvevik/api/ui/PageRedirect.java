// Stand-in for the Elvevik host API: thrown to show another page.
package com.elvevik.api.ui;

public class PageRedirect extends RuntimeException {

	private static final long serialVersionUID = 1L;

	private final transient Page page;

	public PageRedirect(Page page) {
		super(page.getUri());
		this.page = page;
	}

	public Page getPage() {
		return page;
	}
}
