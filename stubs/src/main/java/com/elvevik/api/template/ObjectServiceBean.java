// Stand-in for the Elvevik host API: the service bean of an entity.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectServiceBean {
	Class<?> bean();
}
