/*
 * Adds a quick-create modal to the user search pages, which isExtending selects by URI suffix.
 * generateContent inserts a modal after the page's first form. The modal's own form POSTs name,
 * email and customer to /app/api/accounts/add. How it opens then depends on the current user: CRM
 * users get a new button in #objectActions, while for others the existing crmUsers create link
 * becomes the trigger. processPost repeats the same additions after a POST.
 */
package com.elvevik.plugins.crm.accounts;

import static com.elvevik.api.ui.Html.button;
import static com.elvevik.api.ui.Html.div;
import static com.elvevik.api.ui.Html.i;
import static com.elvevik.api.ui.Html.i18n;

import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.template.TemplateService;
import com.elvevik.api.ui.HtmlPageExtender;
import com.elvevik.api.ui.Page;
import com.elvevik.api.ui.renderers.form.DropdownFormInput;
import com.elvevik.api.ui.renderers.form.EmailFormInput;
import com.elvevik.api.ui.renderers.form.FieldSearchFormInput;
import com.elvevik.api.ui.renderers.form.TextFormInput;
import com.elvevik.plugins.crm.CustomerService;

import java.io.FileNotFoundException;
import java.util.Objects;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.pf4j.Extension;
import org.springframework.beans.factory.annotation.Autowired;

@Extension
public class UserPageExtender implements HtmlPageExtender {

	@Autowired
	private PermissionService permissionService;
	
	@Autowired
	private TemplateService templateService; 
	
	@Autowired
	private CustomerService customerService; 
	
	@Override
	public void processPost(Document doc, Page htmlPage) throws FileNotFoundException {
		generateContent(doc, htmlPage);
	}

	@Override
	public void generateContent(Document doc, Page page) throws FileNotFoundException {

		// selectFirst returns null when nothing matches, so the page must contain a form and,
		// further down, an #objectActions element.
		Element element = doc.selectFirst("form");
		Element form;
		
		// The modal's inner form is assigned to form while the chain is built, so the inputs below
		// land inside the modal rather than the page's form.
		element.after(div("modal", "fade")
				.attr("id", "quickCreate")
				.attr("tab-index", "-1")
				.appendChild(div("modal-dialog")
						.appendChild(div("modal-content")
								.appendChild(div("modal-header")
										.appendChild(i18n("crmUsers", "quickCreate.text"))
										.appendChild(button("btn-close")
												.attr("type", "button")
												.attr("data-bs-dismiss", "modal")))
								.appendChild(div("modal-body")
										.appendChild(form = new Element("form")
												.attr("method", "POST")
												.attr("action", "/app/api/accounts/add")))
								)));
		
		// Name and email inputs are rendered against the users template with empty initial values.
		var nameInput = new TextFormInput(templateService.get("users"), "name", "name", "users");
		Element n;
		form.appendChild((n = div("col-12 mt-3")));
		nameInput.renderInput(n, "");
		
		var emailInput = new EmailFormInput(templateService.get("users"), "email", "email", "users");
		form.appendChild((n = div("col-12 mt-3")));
		emailInput.renderInput(n, "");
		
		form.appendChild((n = div("col-12 mt-3")));
		// A CRM user picks only among the customers customerService.relatedCustomers returns for
		// them; other users get a search input backed by /app/api/objects/customer/table.
		if(permissionService.getCurrentUser() instanceof CRMUser) {
			var dropdown = new DropdownFormInput("customer", "customer", "customer");
			dropdown.renderInput(n, "");
			dropdown.renderCollectionValues(customerService.relatedCustomers((CRMUser) permissionService.getCurrentUser()), "");
		} else {
			var customerDropdown = new FieldSearchFormInput(templateService.get("customer"), "customer", "customer", 
					"customer", String.format("/app/api/objects/%s/table", "customer"), "name", "customer", 
					"uuid");
			customerDropdown.renderInput(n, "", "", false, false);
		}
		
		form.appendChild(div("row mt-3")
				.appendChild(div("col-12")
						.appendChild(button("btn", "btn-success")
								.attr("type", "submit")
								.appendChild(i("fa-solid", "fa-user-plus", "me-2"))
								.appendChild(i18n("crmUsers", "createUser.text")))));
		
		if(permissionService.getCurrentUser() instanceof CRMUser) {
		
			doc.selectFirst("#objectActions")
					.appendChild(button("btn btn-primary float-start me-3")
							.attr("data-bs-toggle", "modal")
							.attr("data-bs-target", "#quickCreate")
							.attr("type", "button")
							.appendChild(i("fa-solid", "fa-user-plus", "me-2"))
							.appendChild(i18n("crmUsers", "quickCreate.text")));
		} else {
			// Only a link to /app/ui/create/crmUsers is rewired; its href becomes # so a click
			// opens the modal instead of navigating, and nothing changes when the link is absent.
			Element e = doc.selectFirst("#objectActions").selectFirst("a[href='/app/ui/create/crmUsers']");
			if(Objects.nonNull(e)) {
				e.attr("data-bs-toggle", "modal")
				.attr("data-bs-target", "#quickCreate")
				.attr("href", "#")
				.attr("type", "button");
			}		
		}
	}

	@Override
	public boolean isExtending(Page page, String uri) {
		return uri.endsWith("search/users") || uri.endsWith("/user-search");
	}

}
