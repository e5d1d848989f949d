package com.elvevik.plugins.crm;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.AbstractUUIDObjectServceImpl;
import com.elvevik.api.stats.ResourceService;

import org.springframework.stereotype.Service;

@Service
public class CustomerServiceImpl extends AbstractUUIDObjectServceImpl<Customer> implements CustomerService, ResourceService {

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
		return objectDatabase.count(Customer.class, new SearchField[0]);
	}

}
