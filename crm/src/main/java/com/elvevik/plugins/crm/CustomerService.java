/*
 * Contract for customer storage: the UUID object operations, an exact-name lookup and gathering a
 * CRM user's related customers.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.repository.UUIDObjectService;
import com.elvevik.plugins.crm.accounts.CRMUser;

import java.util.Collection;

public interface CustomerService extends UUIDObjectService<Customer> {

	Collection<Customer> relatedCustomers(CRMUser user);

	Customer getCustomerByName(String companyName);

}
