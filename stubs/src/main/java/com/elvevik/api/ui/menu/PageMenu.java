// Stand-in for the Elvevik host API: an entry of the host's menu.
package com.elvevik.api.ui.menu;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface PageMenu {
	String parent();
	String icon() default "";
	String withPermission() default "";
	String withoutPermission() default "";
	String i18n() default "";
	String path() default "";
}
