/*
 * Search page at "user-search" that lists and counts records whose customer.uuid is among the
 * customers the base class loaded for the current CRMUser. Both the table query and the count run
 * under permissionService.asSystem and add the same customer filter to the user's own search
 * fields, so the count matches the listed rows.
 */
package com.elvevik.plugins.crm.ui;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.entity.SearchUtils;
import com.elvevik.api.template.FieldTemplate;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.ui.PageDependencies;
import com.elvevik.api.ui.PageProcessors;
import com.elvevik.api.ui.RequestPage;
import com.elvevik.utils.ObjectUtils;

import java.util.Collection;
import java.util.Map;

import org.springframework.stereotype.Component;

@Component
@RequestPage(path = "user-search")
@PageDependencies( extensions = { "jquery", "bootstrap", "fontawesome", 
		"elvevik-utils"} )
@PageProcessors( extensions = { "freemarker", "help", "i18n" } )
public class UserSearch extends AbstractCustomerSearch {
	
	@Override
	public String getUri() {
		return "user-search";
	}

	public String getResourceKey() {
		return "crmUsers";
	}
	
	protected Collection<AbstractObject> generateTable(ObjectTemplate template, Integer start,
			Integer length, Map<String, FieldTemplate> searchFieldTemplates,
			SearchField... fields) {
		
		// Runs with system permissions, so the added customer.uuid filter limits rows to the
		// user's related customers; sorting uses the inherited sortColumn and sortOrder.
		return permissionService.asSystem(() ->
			objectService.tableObjects(
					template.getResourceKey(),
					start, 
					length, 
					sortColumn,
					sortOrder, SearchUtils.combine(fields, SearchField.in("customer.uuid", ObjectUtils.entityToUUIDCollection(customers)))
				)
		);
	}
	
	protected long generateCount(ObjectTemplate template, SearchField... fields) {
		
		// The count applies the same customer filter as generateTable, keeping the total
		// consistent with the table's pages.
		return permissionService.asSystem(() ->
			objectService.countObjects(
					template.getCollectionKey(), 
					SearchUtils.combine(fields, SearchField.in("customer.uuid", ObjectUtils.entityToUUIDCollection(customers)))
			));
	
	}
}
