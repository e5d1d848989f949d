// Stand-in for the Elvevik host API: marks an entity class and names its template.
package com.elvevik.api.template;

import com.elvevik.api.entity.ObjectScope;
import com.elvevik.api.entity.ObjectType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ObjectDefinition {
	String resourceKey();
	ObjectScope scope() default ObjectScope.GLOBAL;
	ObjectType type() default ObjectType.COLLECTION;
}
