package com.elvevik.plugins.crm;

import com.elvevik.api.repository.UUIDObjectService;

public interface CustomerService extends UUIDObjectService<Customer> {

}
