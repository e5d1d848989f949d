// Stand-in for the Elvevik host API: builds plain jsoup elements.
package com.elvevik.api.ui;

import com.elvevik.api.i18n.I18N;

import org.jsoup.nodes.Element;

public final class Html {

	private Html() {
	}

	public static Element div(String... classes) {
		return element("div", classes);
	}

	public static Element button(String... classes) {
		return element("button", classes);
	}

	public static Element i(String... classes) {
		return element("i", classes);
	}

	public static Element i18n(String bundle, String key) {
		return new Element("span").text(I18N.getResource(bundle, key));
	}

	public static Element input(String type, String name, String value) {
		return new Element("input").attr("type", type).attr("name", name).attr("value", value);
	}

	private static Element element(String tag, String... classes) {
		Element element = new Element(tag);
		for (String c : classes) {
			element.addClass(c);
		}
		return element;
	}
}
