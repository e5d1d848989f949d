// Stand-in for the Elvevik host API: the template of an @ObjectDefinition class and its fields.
package com.elvevik.api.template;

import com.elvevik.api.entity.AbstractObject;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ObjectTemplate {

	private final Class<? extends AbstractObject> templateClass;
	private final List<FieldTemplate> fields = new ArrayList<>();

	public ObjectTemplate(Class<? extends AbstractObject> templateClass) {
		this.templateClass = templateClass;
		for (Class<?> c = templateClass; c != Object.class; c = c.getSuperclass()) {
			for (Field f : c.getDeclaredFields()) {
				if (f.isAnnotationPresent(ObjectField.class)) {
					fields.add(new FieldTemplate(f.getName(), f.getAnnotation(ObjectField.class)));
				}
			}
		}
	}

	public String getResourceKey() {
		return templateClass.getAnnotation(ObjectDefinition.class).resourceKey();
	}

	/** The objects of a template are kept and counted under its own resource key here. */
	public String getCollectionKey() {
		return getResourceKey();
	}

	public Collection<FieldTemplate> getFields() {
		return fields;
	}

	public Class<? extends AbstractObject> getTemplateClass() {
		return templateClass;
	}
}
