// Stand-in for the Elvevik host API: an action on the rows of an entity's table.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableAction {
	String resourceKey();
	String bundle();
	String url();
	Target target();
	String icon();
	boolean confirmationRequired() default false;
	Class<? extends ActionFilter> filter();

	enum Target { ROW }
}
