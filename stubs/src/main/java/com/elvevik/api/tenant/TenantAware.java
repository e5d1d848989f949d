// Stand-in for the Elvevik host API: a bean the host calls when the system or a tenant is set up.
package com.elvevik.api.tenant;

public interface TenantAware {

	void initializeSystem(boolean newSchema);

	void initializeTenant(Tenant tenant, boolean newSchema);
}
