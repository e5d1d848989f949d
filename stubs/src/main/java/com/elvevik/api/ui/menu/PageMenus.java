// Stand-in for the Elvevik host API: the menu entries of an entity.
package com.elvevik.api.ui.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageMenus {
	PageMenu[] value();
}
