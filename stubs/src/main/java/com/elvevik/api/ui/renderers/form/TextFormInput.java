// Stand-in for the Elvevik host API: a text input of a template's field.
package com.elvevik.api.ui.renderers.form;

import com.elvevik.api.template.ObjectTemplate;

import org.jsoup.nodes.Element;

public class TextFormInput extends FormInput {

	public TextFormInput(ObjectTemplate template, String resourceKey, String formVariable, String bundle) {
		super(resourceKey, formVariable, bundle);
	}

	protected String getInputType() {
		return "text";
	}

	public void renderInput(Element rootElement, String value, String... classes) {
		Element input = render(rootElement, new Element("input").attr("type", getInputType()).attr("value", value).addClass("form-control"));
		for (String c : classes) {
			input.addClass(c);
		}
	}
}
