/*
 * Spring service storing customers through the inherited object database and reporting their count
 * as a resource. relatedCustomers finds the users that CRMUserDatabase judges similar to the given
 * user's email. For each one it collects that user's customer plus whatever every CustomerResolver
 * bean returns for it. Results start from a collection looked up in a cache keyed by the user's
 * UUID. getCustomerByName does an equality search on the name field.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.cache.CacheService;
import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.AbstractUUIDObjectServceImpl;
import com.elvevik.api.stats.ResourceService;
import com.elvevik.plugins.crm.accounts.CRMUser;
import com.elvevik.plugins.crm.accounts.CRMUserDatabase;

import java.time.Duration;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl extends AbstractUUIDObjectServceImpl<Customer> implements CustomerService, ResourceService {
	
	@Autowired
	private CacheService cacheService; 

	@Override
	protected Class<Customer> getResourceClass() {
		return Customer.class;
	}

	@Override
	public boolean isEnabled() {
		return true;
	}

	@Override
	public String getResourceKey() {
		return Customer.RESOURCE_KEY;
	}

	@Override
	public long getTotalResources() {
		// Counts every stored Customer record.
		return objectDatabase.count(Customer.class);
	}

	@Override
	public Collection<Customer> relatedCustomers(CRMUser user)  {

		// The cache is named relatedCustomers and created with a lifetime of 15 minutes, passed as
		// 900000 ms.
		Map<String, Collection> cache = cacheService.getCacheOrCreate("relatedCustomers", String.class, Collection.class, Duration.ofMinutes(15).toMillis());
		// On a cache miss the collection is a fresh HashSet, so a customer reached through several
		// users or resolvers appears once.
		Collection results = cache.getOrDefault(user.getUuid(), new HashSet<Customer>());

		// Resolvers and the user database are fetched from the application on each call rather
		// than injected.
		Collection<CustomerResolver> resolvers = ApplicationServiceImpl.getInstance().getBeans(CustomerResolver.class);
		CRMUserDatabase db = ApplicationServiceImpl.getInstance().getBean(CRMUserDatabase.class);
		
		for(CRMUser u : db.findSimilarUsers(user.getEmail())) {
			for(CustomerResolver resolver : resolvers) {
				results.addAll(resolver.resolveRelated(u.getCustomer()));
			}
			// The user's own customer is added after the resolvers' results for it.
			results.add(u.getCustomer());
		}
		
		return results;
	}

	@Override
	public Customer getCustomerByName(String companyName) {
		return objectDatabase.get(Customer.class, SearchField.eq("name", companyName));
	}
	
}
