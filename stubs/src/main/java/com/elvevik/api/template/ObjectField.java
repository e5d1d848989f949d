// Stand-in for the Elvevik host API: a field of an entity's template.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectField {
	FieldType type();
	String references() default "";
	boolean searchable() default false;
	boolean hidden() default false;
	String defaultValue() default "";
}
