// Stand-in for the Elvevik host API: a page with a table of the objects of one template.
package com.elvevik.api.ui.pages.objects;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.servlet.Request;
import com.elvevik.api.template.FieldTemplate;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.template.SortOrder;
import com.elvevik.api.template.TemplateService;
import com.elvevik.api.ui.Page;
import com.elvevik.api.user.User;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractSearchPage implements Page {

	@Autowired
	private TemplateService templateService;

	@Autowired
	private PermissionService permissionService;

	protected ObjectTemplate template;
	protected String sortColumn;
	protected SortOrder sortOrder = SortOrder.ASC;

	/** The {resourceKey} of the page's path: the last part of the request's uri. */
	public String getResourceKey() {
		String uri = Request.get().getRequestURI();
		return uri.substring(uri.lastIndexOf('/') + 1);
	}

	public void onCreate() throws FileNotFoundException {
		template = templateService.get(getResourceKey());
	}

	protected User getCurrentUser() {
		return permissionService.getCurrentUser();
	}

	/** The host's table: one page of rows. */
	public Collection<AbstractObject> tableRows(int start, int length) {
		return generateTable(template, start, length, Collections.emptyMap());
	}

	/** The host's table: how many rows in all. */
	public long tableCount() {
		return generateCount(template);
	}

	protected abstract Collection<AbstractObject> generateTable(ObjectTemplate template, Integer start, Integer length,
			Map<String, FieldTemplate> searchFieldTemplates, SearchField... fields);

	protected abstract long generateCount(ObjectTemplate template, SearchField... fields);
}
