// Stand-in for the Elvevik host API: a service that keeps one entity's objects in the host's database.
package com.elvevik.api.entity;

import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.repository.UUIDObjectService;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractUUIDObjectServceImpl<T extends AbstractObject> implements UUIDObjectService<T> {

	@Autowired
	protected TenantAwareObjectDatabase<T> objectDatabase;

	protected abstract Class<T> getResourceClass();

	@Override
	public void saveOrUpdate(T object) {
		objectDatabase.saveOrUpdate(object);
	}

	@Override
	public void deleteObject(T object) {
		objectDatabase.delete(object);
	}
}
