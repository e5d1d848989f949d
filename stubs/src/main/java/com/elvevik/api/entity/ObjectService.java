// Stand-in for the Elvevik host API: the objects of a template, by its resource key.
package com.elvevik.api.entity;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.template.SortOrder;
import com.elvevik.api.template.TemplateService;

import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ObjectService {

	@Autowired
	private TenantAwareObjectDatabase<AbstractObject> objectDatabase;

	@Autowired
	private TemplateService templateService;

	public Collection<AbstractObject> tableObjects(String resourceKey, Integer start, Integer length, String sortColumn,
			SortOrder sortOrder, SearchField... fields) {
		return objectDatabase.searchTable(templateClass(resourceKey), start, length, sortOrder, sortColumn, fields);
	}

	public long countObjects(String resourceKey, SearchField... fields) {
		return objectDatabase.count(templateClass(resourceKey), fields);
	}

	@SuppressWarnings("unchecked")
	private Class<AbstractObject> templateClass(String resourceKey) {
		return (Class<AbstractObject>) templateService.get(resourceKey).getTemplateClass();
	}
}
