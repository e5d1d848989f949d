// Stand-in for the Elvevik host API: the path a page answers.
package com.elvevik.api.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface RequestPage {
	String path();
}
