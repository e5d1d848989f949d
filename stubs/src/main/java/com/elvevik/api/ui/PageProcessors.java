// Stand-in for the Elvevik host API: the processors a page is run through.
package com.elvevik.api.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageProcessors {
	String[] extensions();
}
