// Stand-in for the Elvevik host API: a page that shows one message, from an i18n bundle, and a link on.
package com.elvevik.api.ui;

public class MessagePage implements Page {

	private final String bundle;
	private final String titleKey;
	private final String messageKey;
	private final String icon;
	private final String uri;

	public MessagePage(String bundle, String titleKey, String messageKey, String icon, String uri) {
		this.bundle = bundle;
		this.titleKey = titleKey;
		this.messageKey = messageKey;
		this.icon = icon;
		this.uri = uri;
	}

	public String getBundle() {
		return bundle;
	}

	public String getTitleKey() {
		return titleKey;
	}

	public String getMessageKey() {
		return messageKey;
	}

	public String getIcon() {
		return icon;
	}

	@Override
	public String getUri() {
		return uri;
	}
}
