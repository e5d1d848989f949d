// Stand-in for the Elvevik host API: one field of a template, read from its @ObjectField.
package com.elvevik.api.template;

import java.util.EnumMap;
import java.util.Map;

public class FieldTemplate {

	private final String resourceKey;
	private final FieldType fieldType;
	private final Map<ValidationType, String> validations = new EnumMap<>(ValidationType.class);

	public FieldTemplate(String resourceKey, ObjectField field) {
		this.resourceKey = resourceKey;
		this.fieldType = field.type();
		if (!field.references().isEmpty()) {
			validations.put(ValidationType.RESOURCE_KEY, field.references());
		}
	}

	public String getResourceKey() {
		return resourceKey;
	}

	public FieldType getFieldType() {
		return fieldType;
	}

	public String getValidationValue(ValidationType type) {
		return validations.get(type);
	}
}
