/*
 * Extension point through which plugins contribute customers related to another customer.
 */
package com.elvevik.plugins.crm;

import java.util.Collection;

import org.pf4j.ExtensionPoint;

public interface CustomerResolver extends ExtensionPoint {

	public Collection<Customer> resolveRelated(Customer customer);
}
