// Stand-in for the Elvevik host API: a select input, its options added after.
package com.elvevik.api.ui.renderers.form;

import com.elvevik.api.repository.NamedUUIDEntity;

import java.util.Collection;

import org.jsoup.nodes.Element;

public class DropdownFormInput extends FormInput {

	private Element select;

	public DropdownFormInput(String resourceKey, String formVariable, String bundle) {
		super(resourceKey, formVariable, bundle);
	}

	public void renderInput(Element rootElement, String value) {
		select = render(rootElement, new Element("select").addClass("form-select").attr("data-value", value));
	}

	/** An option for each object, its uuid the value and its name the text. */
	public void renderCollectionValues(Collection<? extends NamedUUIDEntity> values, String selected) {
		for (NamedUUIDEntity value : values) {
			Element option = select.appendElement("option").attr("value", value.getUuid()).text(value.getName());
			if (value.getUuid().equals(selected)) {
				option.attr("selected", true);
			}
		}
	}
}
