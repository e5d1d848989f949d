/*
 * Describes a CRM account as a User subclass that belongs to a Customer, carries hashed email and
 * domain values for lookup, and has a notification switch. The class annotations register it as
 * the global collection crmUsers, backed by UserService. They also add a customer table column, a
 * confirmed per-row delete call, two form views and EmailHashTransformer for search.
 * CRMUserDatabase.updateUser fills both hash fields before saving.
 */
package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.entity.ObjectScope;
import com.elvevik.api.entity.ObjectType;
import com.elvevik.api.events.GenerateEventTemplates;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.ObjectField;
import com.elvevik.api.template.ObjectSearchField;
import com.elvevik.api.template.ObjectServiceBean;
import com.elvevik.api.template.ObjectView;
import com.elvevik.api.template.ObjectViewDefinition;
import com.elvevik.api.template.ObjectViews;
import com.elvevik.api.template.TableAction;
import com.elvevik.api.template.TableView;
import com.elvevik.api.template.ValidationType;
import com.elvevik.api.template.Validator;
import com.elvevik.api.user.User;
import com.elvevik.api.user.UserService;
import com.elvevik.plugins.crm.Customer;

@ObjectDefinition(resourceKey = "crmUsers", scope = ObjectScope.GLOBAL, type = ObjectType.COLLECTION)
@ObjectServiceBean(bean = UserService.class)
@ObjectViews({ @ObjectViewDefinition(bundle = CRMUser.RESOURCE_KEY, value = CRMUser.CRM_VIEW, weight = 9999), 
	@ObjectViewDefinition(bundle = CRMUser.RESOURCE_KEY, value = CRMUser.MAIL_VIEW, weight = 8888) })
@TableView(defaultColumns = { "customer" })
@TableAction(
		filter = DeleteAccountAction.class,
		resourceKey = "deleteAccount",
		bundle = "customer", 
		icon = "fa-trash", 
		confirmationRequired = true, 
		url = "/app/api/accounts/delete/{uuid}", 
		target = TableAction.Target.ROW)
@ObjectSearchField(EmailHashTransformer.class)
@GenerateEventTemplates
public class CRMUser extends User {

	private static final long serialVersionUID = 3553988308555866601L;

	// Must equal the literal crmUsers in @ObjectDefinition, which does not use this constant; the
	// view definitions and CRMUserDatabase queries rely on this value.
	public static final String RESOURCE_KEY = "crmUsers";
	
	public static final String CRM_VIEW = "crmView";
	public static final String MAIL_VIEW = "mailView";
	
	// Shown in crmView and required by validation; CRMUserDatabase filters on its customer.uuid
	// path when counting or listing a customer's accounts.
	@ObjectField(type = FieldType.OBJECT_REFERENCE, references = "customer", searchable = true)
	@ObjectView(CRMUser.CRM_VIEW)
	@Validator(type = ValidationType.REQUIRED)
	Customer customer;
	
	// Lowercase SHA-512 hex of the full address, set by CRMUserDatabase.updateUser; hidden from
	// forms but searchable so lookups by address can match it.
	@ObjectField(type = FieldType.TEXT, hidden = true, searchable = true)
	String emailHash;
	
	@ObjectField(type = FieldType.TEXT, hidden = true, searchable = true)
	String domainHash;
	
	// The field initialiser and defaultValue both give true, so new objects and new forms start
	// with notifications on.
	@ObjectField(type = FieldType.BOOL, searchable = true, defaultValue = "true")
	@ObjectView(CRMUser.MAIL_VIEW)
	Boolean sendNotifications = Boolean.TRUE;
	
	// Only delegates; the hash fields are not refreshed here but when CRMUserDatabase.updateUser
	// saves the user.
	public void setEmail(String emailAddress) {
		super.setEmail(emailAddress);
	}
	
	public String getResourceKey() {
		return RESOURCE_KEY;
	}
	
	public String getEventGroup() {
		return "users";
	}

	public Customer getCustomer() {
		return customer;
	}

	public void setCustomer(Customer customer) {
		this.customer = customer;
	}

	public String getEmailHash() {
		return emailHash;
	}

	public void setEmailHash(String emailHash) {
		this.emailHash = emailHash;
	}

	public String getDomainHash() {
		return domainHash;
	}

	public void setDomainHash(String domainHash) {
		this.domainHash = domainHash;
	}

	public Boolean getSendNotifications() {
		return sendNotifications;
	}

	public void setSendNotifications(Boolean sendNotifications) {
		this.sendNotifications = sendNotifications;
	}
}
