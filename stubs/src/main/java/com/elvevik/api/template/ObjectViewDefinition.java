// Stand-in for the Elvevik host API: a view of an entity's form.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectViewDefinition {
	String value();
	String bundle() default "";
	int weight() default 0;
}
