/*
 * Provides a search page that lists only objects belonging to the current CRM user's customer.
 * onCreate must run first, because it decides whether the template is the customer type itself or
 * finds the template's first object-reference field that points to customers. It also rejects
 * templates with no such field, sends non-CRM users to the user search page and caches the user's
 * customer. generateTable and generateCount then run their queries as system and add an equality
 * filter on that customer's uuid, so the table and its count see the same rows.
 */
package com.elvevik.plugins.crm.ui;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.entity.ObjectService;
import com.elvevik.api.entity.SearchUtils;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.servlet.Request;
import com.elvevik.api.template.FieldTemplate;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.template.ValidationType;
import com.elvevik.api.ui.PageDependencies;
import com.elvevik.api.ui.PageProcessors;
import com.elvevik.api.ui.RequestPage;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.api.ui.pages.objects.AbstractSearchPage;
import com.elvevik.plugins.crm.Customer;
import com.elvevik.plugins.crm.accounts.CRMUser;

import java.io.FileNotFoundException;
import java.util.Collection;
import java.util.Map;
import java.util.Objects;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
@RequestPage(path="customer-search/{resourceKey}")
@PageDependencies(extensions = { "jquery", "bootstrap", "fontawesome", "elvevik-utils" })
@PageProcessors(extensions = { "freemarker", "help", "i18n" })
public class CustomerSearch extends AbstractSearchPage {

	@Autowired
	private ObjectService objectService;
	
	@Autowired
	private PermissionService permissionService;

	// Set in onCreate only when the template is not the customer template; it stays null
	// otherwise, and the query methods then never read it.
	private FieldTemplate referenceField;
	private Customer customer;
	private boolean isCustomer;
	
	@Override
	public String getUri() {
		return "customer-search";
	}
	
	@Override
	public void onCreate() throws FileNotFoundException {
		super.onCreate();

		// Clears any session value stored under this template's resource key each time the page is
		// created.
		Request.get().getSession().removeAttribute(template.getResourceKey());
		
		this.isCustomer = template.getResourceKey().equals("customer");
		if (!isCustomer) {
			// Find the field that references a customer
			for (FieldTemplate f : template.getFields()) {
				// The break keeps the first matching field when a template has several references
				// to customers.
				if (f.getFieldType() == FieldType.OBJECT_REFERENCE) {
					if (f.getValidationValue(ValidationType.RESOURCE_KEY).equals("customer")) {

						referenceField = f;
						break;
					}
				}
			}
		}
		
		// This check runs before the user check, so a template with no customer reference fails
		// even for users who would otherwise be redirected.
		if (!isCustomer && Objects.isNull(referenceField)) {
			throw new IllegalStateException("Customer search page can only be used with templates that contain a reference to a customer");
		}
		
		if (!(getCurrentUser() instanceof CRMUser)) {
			throw new UriRedirect("/app/ui/search/users");
		}
		
		CRMUser crmUser = (CRMUser) getCurrentUser();
		// The cached customer supplies the uuid for every filter built in generateTable and
		// generateCount.
		this.customer = crmUser.getCustomer();
	}

	@Override
	protected Collection<AbstractObject> generateTable(ObjectTemplate template, Integer start, Integer length,
			Map<String, FieldTemplate> searchFieldTemplates, SearchField... fields) {
		// The caller's search fields are combined with a fixed customer filter. For a template
		// whose reference field has resource key "customer", that filter is "customer.uuid" equal
		// to the user's customer uuid. For the customer template itself it is "uuid", so only the
		// user's own customer row is returned.
		return permissionService.asSystem(() -> objectService.tableObjects(template.getResourceKey(), start, length,
				sortColumn, sortOrder,
				SearchUtils.combine(fields, SearchField.eq(isCustomer ? "uuid" : String.format("%s.uuid", referenceField.getResourceKey()),
						customer.getUuid())))
		);
	}
	
	@Override
	protected long generateCount(ObjectTemplate template, SearchField... fields) {
		// This builds the same customer filter as generateTable, so the count agrees with the rows
		// in the table; the query is given the template's collection key.
		return permissionService.asSystem(
				() -> objectService.countObjects(template.getCollectionKey(), 
				SearchUtils.combine(
						fields, 
						SearchField.eq(isCustomer ? "uuid" : String.format("%s.uuid", referenceField.getResourceKey()),
								customer.getUuid())
						)	 
		) 	
		);
	}
	

}
