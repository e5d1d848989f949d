// Stand-in for the Elvevik host API: a tenant of the platform.
package com.elvevik.api.tenant;

import com.elvevik.api.repository.NamedUUIDEntity;

public class Tenant extends NamedUUIDEntity {

	private static final long serialVersionUID = 1L;

	@Override
	public String getResourceKey() {
		return "tenant";
	}
}
