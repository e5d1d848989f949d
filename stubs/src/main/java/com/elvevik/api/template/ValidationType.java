// Stand-in for the Elvevik host API: the validation rules of a field.
package com.elvevik.api.template;

public enum ValidationType {
	REQUIRED, RESOURCE_KEY
}
