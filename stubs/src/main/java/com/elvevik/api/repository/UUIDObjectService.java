// Stand-in for the Elvevik host API: the service through which the host keeps an entity's objects.
package com.elvevik.api.repository;

public interface UUIDObjectService<T> {

	void saveOrUpdate(T object);

	void deleteObject(T object);
}
