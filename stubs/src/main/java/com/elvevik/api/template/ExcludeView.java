// Stand-in for the Elvevik host API: the views a field is left out of.
package com.elvevik.api.template;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ExcludeView {
	FieldView[] values();
}
