// Stand-in for the Elvevik host API: the columns of an entity's table.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface TableView {
	String[] defaultColumns();
}
