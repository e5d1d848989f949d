/*
 * Base for CRM search pages that first clears this template's session entry, then sends any user
 * who is not a CRMUser to the user search and stores the customers related to the current CRMUser.
 * Subclasses read that stored customers collection to limit their queries.
 */
package com.elvevik.plugins.crm.ui;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.entity.ObjectService;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.servlet.Request;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.api.ui.pages.objects.AbstractSearchPage;
import com.elvevik.plugins.crm.Customer;
import com.elvevik.plugins.crm.CustomerService;
import com.elvevik.plugins.crm.accounts.CRMUser;

import java.io.FileNotFoundException;
import java.util.Collection;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AbstractCustomerSearch extends AbstractSearchPage {

	@Autowired
	protected ObjectService objectService;

	@Autowired
	protected PermissionService permissionService;
	
	protected Collection<Customer> customers;
	
	@Override
	public void onCreate() throws FileNotFoundException {
		super.onCreate();
	
		// The session attribute is keyed by the template's resource key, so only this page's
		// stored entry is removed.
		Request.get().getSession().removeAttribute(template.getResourceKey());
		
		if(!(getCurrentUser() instanceof CRMUser)) {
			// The redirect is thrown, so onCreate stops here and customers stays unset for non-CRM
			// users.
			throw new UriRedirect("/app/ui/search/users");
		}
		
		CRMUser user = (CRMUser) getCurrentUser();
		
		customers = ApplicationServiceImpl.getInstance().getBean(CustomerService.class).relatedCustomers(user);
	}
	
	/**
	 * For example, a getUri of "user-search" yields "/app/ui/user-search".
	 */
	protected String generateSearchPostURI() {
		return String.format("/app/ui/%s", getUri());
	}
}
