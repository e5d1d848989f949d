// Stand-in for the Elvevik host API: the scripts and styles a page loads.
package com.elvevik.api.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageDependencies {
	String[] extensions();
}
