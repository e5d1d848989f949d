/*
 * Renders a dashboard form that posts a new account's name, email and customer to the accounts add
 * endpoint. The customer value depends on who is viewing: a CRM user's own customer goes in a
 * hidden input, while any other viewer gets a searchable customer picker. The widget is offered
 * only to CRM users and administrators.
 */
package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.template.TemplateService;
import com.elvevik.api.ui.Html;
import com.elvevik.api.ui.renderers.form.EmailFormInput;
import com.elvevik.api.ui.renderers.form.FieldSearchFormInput;
import com.elvevik.api.ui.renderers.form.TextFormInput;
import com.elvevik.plugins.dashboard.DashboardWidget;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.pf4j.Extension;
import org.springframework.beans.factory.annotation.Autowired;

@Extension
public class NewAccountDashboardWidget implements DashboardWidget {

    @Autowired
    private PermissionService permissionService; 
    
    @Autowired
    private TemplateService templateService; 
    
	@Override
	public String getIcon() {
		return "fa-user-add";
	}
	
	@Override
	public String getBundle() {
		return "customer";
	}

	@Override
	public String getName() {
		return "newAccountWidget";
	}

	@Override
	public void renderWidget(Document doc, Element div) {
		
		TextFormInput nameField = new TextFormInput(templateService.get("users"), "name", "name", "users"); 
		Element form;
		// The form is assigned inside the append call so every input rendered below lands inside
		// it rather than in the outer div.
		div.appendChild(
				form = new Element("form").
					attr("method", "POST").
					attr("action", "/app/api/accounts/add")
		);
		
		// Each input is rendered with an empty value and no extra options, so the form always
		// starts blank.
		nameField.renderInput(form, "", new String[0]);
		
		EmailFormInput emailField = new EmailFormInput(templateService.get("users"), "email", "email", "users"); 
		emailField.renderInput(form, "", new String[0]);

		// A CRM user belongs to one customer, so that customer's uuid is fixed in a hidden field
		// and cannot be chosen. Other viewers, in practice administrators given the check in
		// wantsDisplay, pick a customer through a search field that queries the customer objects
		// table endpoint.
		if(permissionService.getCurrentUser() instanceof CRMUser) {
			form.appendChild(Html.input("hidden", "customer", ((CRMUser)permissionService.getCurrentUser()).getCustomer().getUuid()));
		} else {
			FieldSearchFormInput customerField = new FieldSearchFormInput(templateService.get("customer"), "customer", "customer", 
					"customer", String.format("/app/api/objects/%s/table", "customer"), "name", "customer", "uuid");
			customerField.renderInput(form, "", "", false, false);
		}
		
		form.appendChild(
			Html.div("row").appendChild(
					Html.div("col-12").appendChild(
							Html.button("btn", "btn-success").
								text("Add")
							)
					)
		   );
		
	}

	@Override
	public Integer weight() {
		return 0;
	}

	@Override
	public boolean wantsDisplay() {
		// These two cases match the two branches in renderWidget that supply the customer.
		return permissionService.getCurrentUser() instanceof CRMUser || permissionService.isAdministrator();
	}

}
