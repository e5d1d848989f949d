package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.entity.ObjectScope;
import com.elvevik.api.entity.ObjectType;
import com.elvevik.api.events.GenerateEventTemplates;
import com.elvevik.api.template.FieldType;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.ObjectField;
import com.elvevik.api.template.ObjectServiceBean;
import com.elvevik.api.template.ObjectView;
import com.elvevik.api.template.ObjectViewDefinition;
import com.elvevik.api.template.TableAction;
import com.elvevik.api.template.TableView;
import com.elvevik.api.template.ValidationType;
import com.elvevik.api.template.Validator;
import com.elvevik.api.user.User;
import com.elvevik.api.user.UserService;
import com.elvevik.plugins.crm.Customer;

@GenerateEventTemplates
@ObjectDefinition(scope = ObjectScope.GLOBAL, resourceKey = CRMUser.RESOURCE_KEY, type = ObjectType.COLLECTION)
@ObjectServiceBean(bean = UserService.class)
@ObjectViewDefinition(value = CRMUser.CRM_VIEW, bundle = CRMUser.RESOURCE_KEY, weight = 9999)
@TableView(defaultColumns = {
	"customer"
})
@TableAction(
	resourceKey = "deleteAccount", 
	bundle = "customer", 
	url = "/app/api/accounts/delete/{uuid}", 
	target = TableAction.Target.ROW, 
	icon = "fa-trash", 
	confirmationRequired = true,
	filter = DeleteAccountAction.class
)
public class CRMUser extends User {

	private static final long serialVersionUID = 3553988308555866601L;
	
	public static final String RESOURCE_KEY = "crmUsers";
	public static final String CRM_VIEW = "crmView";
	
	@ObjectField(type = FieldType.OBJECT_REFERENCE, references = Customer.RESOURCE_KEY, searchable = true)
	@ObjectView(CRM_VIEW)
	@Validator(type = ValidationType.REQUIRED)
	Customer customer;
	
	@ObjectField(type = FieldType.TEXT, hidden = true)
	String emailHash;
	
	@ObjectField(type = FieldType.TEXT, hidden = true)
	String domainHash;
	
	@Override
	public void setEmail(String emailAddress) {
		super.setEmail(emailAddress);
	}
	
	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}
	
	@Override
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
}
