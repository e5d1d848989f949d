// Stand-in for the Elvevik host API: asks the host for the events of an entity.
package com.elvevik.api.events;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface GenerateEventTemplates {
}
