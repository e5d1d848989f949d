// Stand-in for the Elvevik host API: the views of an entity's form.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectViews {
	ObjectViewDefinition[] value();
}
