/*
 * Defines the customer record of the CRM plugin as a tagged, named UUID entity whose annotations
 * tell the platform how to persist, present and navigate it. It names CustomerService as the
 * service bean, adds three page menu entries and sets the default table columns. It also declares
 * four weighted view groups, and each field's @ObjectView annotation places it in one of them. The
 * getters and setters simply read and write the fields, without checks.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.events.GenerateEventTemplates;
import com.elvevik.api.repository.TaggedAndNamedUUIDEntity;
import com.elvevik.api.template.ExcludeView;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.FieldView;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.ObjectField;
import com.elvevik.api.template.ObjectServiceBean;
import com.elvevik.api.template.ObjectView;
import com.elvevik.api.template.ObjectViewDefinition;
import com.elvevik.api.template.ObjectViews;
import com.elvevik.api.template.TableView;
import com.elvevik.api.ui.menu.PageMenu;
import com.elvevik.api.ui.menu.PageMenus;

/**
 * The literal here has the same value as RESOURCE_KEY, which getResourceKey returns.
 */
@ObjectDefinition(resourceKey = "customer")
@ObjectServiceBean(bean = CustomerService.class)
@PageMenus({
	// All three entries hang under one parent. The first shows for holders of customer.read. The
	// other two show for users lacking that permission and link straight to a customer search path
	// and the user search page.
	@PageMenu(
		parent = "1ae34d5c-c6cd-4f53-be7a-3c23898390f7", 
		icon = "fa-cart-shopping", 
		withPermission = "customer.read"
	),
	@PageMenu(
		parent = "1ae34d5c-c6cd-4f53-be7a-3c23898390f7", 
		i18n = "myCustomers.name",
		icon = "fa-cart-shopping", 
		withoutPermission = "customer.read",
		path = "/app/ui/customer-search/customer"
	),
	@PageMenu(
		parent = "1ae34d5c-c6cd-4f53-be7a-3c23898390f7", 
		i18n = "accounts.name",
		icon = "fa-users", 
		withoutPermission = "customer.read",
		path = "/app/ui/user-search"
	),
})
@TableView(
	defaultColumns = { 
		"name", 
		"billingAddress.line1", 
		"billingAddress.line2", 
		"billingAddress.line3", 
		"billingAddress.zip", 
		"billingAddress.country"
	}
)
@ObjectViews({
	// Weights order the view groups, from billing at 0 through shipping at 50 and account at 100
	// to tax at 200.
	@ObjectViewDefinition(value = Customer.BILLING_VIEW, weight = 0),
	@ObjectViewDefinition(value = Customer.SHIPPING_VIEW, weight = 50),
	@ObjectViewDefinition(value = Customer.ACCOUNT_VIEW, weight = 100),
	@ObjectViewDefinition(value = Customer.TAX_VIEW, weight = 200)
})
@GenerateEventTemplates
public class Customer extends TaggedAndNamedUUIDEntity {

	private static final long serialVersionUID = 4343614715346976316L;
	
	public static final String RESOURCE_KEY = "customer";
	
	// View names are shared by the @ObjectViewDefinition entries above and the @ObjectView
	// annotations on the fields below.
	public static final String BILLING_VIEW = "billingView";
	public static final String TAGS_VIEW = "tagsView";
	public static final String SHIPPING_VIEW = "shippingView";
	public static final String ACCOUNT_VIEW = "accountView";
	public static final String TAX_VIEW = "taxView";
	public static final String TERMS_VIEW = "termsView";

	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}
	
	// Stored embedded in the customer, so its sub-fields appear in the table's default columns as
	// dotted paths such as billingAddress.zip.
	@ObjectField(type = FieldType.OBJECT_EMBEDDED)
	@ObjectView(BILLING_VIEW)
	CustomerAddress billingAddress;
	
	// The false default is set both in the annotation and in the initializer, so a customer built
	// in code and one created through the platform start out alike. @ExcludeView keeps the field
	// out of the READ view.
	@ObjectField(type = FieldType.BOOL, defaultValue = "false", searchable = true)
	@ObjectView(ACCOUNT_VIEW)
	@ExcludeView(values = FieldView.READ)
	Boolean blocked = false;
	
	// Like the other ACCOUNT_VIEW fields marked with @ExcludeView READ, this value stays out of
	// the read view while still belonging to the account group.
	@ObjectField(type = FieldType.TEXT)
	@ObjectView(ACCOUNT_VIEW)
	@ExcludeView(values = FieldView.READ)
	String accountsIdentifier;
	
	// Searchable, so customers can be found by invoice address.
	@ObjectField(type = FieldType.TEXT, searchable = true)
	@ObjectView(ACCOUNT_VIEW)
	String invoiceEmail;
	
	@ObjectField(type = FieldType.TEXT, searchable = true)
	@ObjectView(ACCOUNT_VIEW)
	String accountsPayableEmail;
	
	@ObjectField(type = FieldType.TEXT, searchable = true)
	@ObjectView(TAX_VIEW)
	String taxIdentifier;

	// Stored as a Double with default 0 in both the annotation and the initializer. A null set
	// through setDiscount is kept as null.
	@ObjectField(type = FieldType.DECIMAL, defaultValue = "0", searchable = true)
	@ObjectView(ACCOUNT_VIEW)
	@ExcludeView(values = FieldView.READ)
	Double discount = 0d;
	
	@ObjectField(type = FieldType.TEXT)
	@ObjectView(ACCOUNT_VIEW)
	@ExcludeView(values = FieldView.READ)
	String stripeId;

	public CustomerAddress getBillingAddress() {
		return billingAddress;
	}

	public void setBillingAddress(CustomerAddress billingAddress) {
		this.billingAddress = billingAddress;
	}

	public Boolean getBlocked() {
		return blocked;
	}

	public void setBlocked(Boolean blocked) {
		this.blocked = blocked;
	}

	public String getAccountsIdentifier() {
		return accountsIdentifier;
	}

	public void setAccountsIdentifier(String accountsIdentifier) {
		this.accountsIdentifier = accountsIdentifier;
	}

	public String getInvoiceEmail() {
		return invoiceEmail;
	}

	public void setInvoiceEmail(String invoiceEmail) {
		this.invoiceEmail = invoiceEmail;
	}

	public String getAccountsPayableEmail() {
		return accountsPayableEmail;
	}

	public void setAccountsPayableEmail(String accountsPayableEmail) {
		this.accountsPayableEmail = accountsPayableEmail;
	}

	public String getTaxIdentifier() {
		return taxIdentifier;
	}

	public void setTaxIdentifier(String taxIdentifier) {
		this.taxIdentifier = taxIdentifier;
	}

	public Double getDiscount() {
		return discount;
	}

	public void setDiscount(Double discount) {
		this.discount = discount;
	}

	public String getStripeId() {
		return stripeId;
	}

	public void setStripeId(String stripeId) {
		this.stripeId = stripeId;
	}
}
