// Stand-in for the Elvevik host API: a search field that looks objects up at its data url, and the hidden value chosen.
package com.elvevik.api.ui.renderers.form;

import com.elvevik.api.template.ObjectTemplate;

import org.jsoup.nodes.Element;

public class FieldSearchFormInput extends FormInput {

	private final String url;
	private final String searchAttribute;
	private final String searchResourceKey;
	private final String valueAttribute;

	public FieldSearchFormInput(ObjectTemplate template, String resourceKey, String formVariable, String bundle,
			String url, String searchAttribute, String searchResourceKey, String valueAttribute) {
		super(resourceKey, formVariable, bundle);
		this.url = url;
		this.searchAttribute = searchAttribute;
		this.searchResourceKey = searchResourceKey;
		this.valueAttribute = valueAttribute;
	}

	public void renderInput(Element rootElement, String value, String text, boolean disabled, boolean readOnly) {
		render(rootElement, new Element("input").attr("type", "hidden").attr("value", value));
		rootElement.appendElement("input").attr("type", "text").addClass("form-control")
				.attr("value", text)
				.attr("data-url", url)
				.attr("data-search", searchAttribute)
				.attr("data-resourcekey", searchResourceKey)
				.attr("data-value", valueAttribute)
				.attr("disabled", disabled)
				.attr("readonly", readOnly);
	}
}
