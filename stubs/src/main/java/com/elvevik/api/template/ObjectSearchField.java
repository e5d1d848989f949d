// Stand-in for the Elvevik host API: the transformer applied to the values searched on an entity.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectSearchField {
	Class<? extends SearchTransformer> value();
}
