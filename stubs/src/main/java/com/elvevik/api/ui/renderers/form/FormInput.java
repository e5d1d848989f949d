// Stand-in for the Elvevik host API: a form input with its label.
package com.elvevik.api.ui.renderers.form;

import com.elvevik.api.i18n.I18N;

import org.jsoup.nodes.Element;

public abstract class FormInput {

	protected final String resourceKey;
	protected final String formVariable;
	protected final String bundle;

	protected FormInput(String resourceKey, String formVariable, String bundle) {
		this.resourceKey = resourceKey;
		this.formVariable = formVariable;
		this.bundle = bundle;
	}

	/** Appends the label and then the input to the root. */
	protected Element render(Element root, Element input) {
		root.appendChild(new Element("label").attr("for", formVariable).text(I18N.getResource(bundle, resourceKey + ".name")));
		root.appendChild(input.attr("name", formVariable).attr("id", formVariable));
		return input;
	}
}
