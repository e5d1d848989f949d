// Stand-in for the Elvevik host API: the views of an entity's form.
package com.elvevik.api.template;

public enum FieldView {
	READ
}
