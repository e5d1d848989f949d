// Stand-in for the Elvevik host API: helpers for stored objects.
package com.elvevik.utils;

import com.elvevik.api.entity.AbstractObject;

import java.util.Collection;
import java.util.stream.Collectors;

public final class ObjectUtils {

	private ObjectUtils() {
	}

	public static Collection<String> entityToUUIDCollection(Collection<? extends AbstractObject> entities) {
		return entities.stream().map(AbstractObject::getUuid).collect(Collectors.toList());
	}
}
