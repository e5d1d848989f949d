// Stand-in for the Elvevik host API: an email input of a template's field.
package com.elvevik.api.ui.renderers.form;

import com.elvevik.api.template.ObjectTemplate;

public class EmailFormInput extends TextFormInput {

	public EmailFormInput(ObjectTemplate template, String resourceKey, String formVariable, String bundle) {
		super(template, resourceKey, formVariable, bundle);
	}

	@Override
	protected String getInputType() {
		return "email";
	}
}
