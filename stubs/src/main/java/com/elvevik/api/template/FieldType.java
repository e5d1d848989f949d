// Stand-in for the Elvevik host API: the type of a template field.
package com.elvevik.api.template;

public enum FieldType {
	TEXT, BOOL, DECIMAL, OBJECT_EMBEDDED, OBJECT_REFERENCE
}
