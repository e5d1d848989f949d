/*
 * Checks that starting the plug-in registers its beans in the plug-in context, puts its page
 * extender and dashboard widget into the host context, and creates the Customers role. Running
 * tenant initialisation again after the role has been renamed must leave the rename in place, so
 * the role is created only once.
 */
package com.elvevik.plugins.crm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.role.Role;
import com.elvevik.api.role.RoleService;
import com.elvevik.api.tenant.Tenant;
import com.elvevik.api.ui.HtmlPageExtender;
import com.elvevik.plugins.crm.accounts.CRMUserDatabase;
import com.elvevik.plugins.crm.accounts.NewAccountDashboardWidget;
import com.elvevik.plugins.crm.accounts.UserPageExtender;
import com.elvevik.plugins.crm.ui.CustomerSearch;
import com.elvevik.plugins.crm.ui.UserSearch;
import com.elvevik.plugins.dashboard.DashboardWidget;

import org.junit.jupiter.api.Test;

class StartTest extends PluginTestBase {

	/**
	 * Fixed uuid under which the plug-in creates its Customers role.
	 */
	private static final String CUSTOMER_ROLE_UUID = "6b464868-9039-40a4-84b0-c0bd74c84e34";

	@Test
	void startJoinsThePluginToTheHostAndCreatesTheCustomersRoleOnce() {
		for (Class<?> bean : new Class<?>[] { CustomerService.class, CRMUserDatabase.class, UserAccountController.class, CustomerSearch.class, UserSearch.class }) {
			assertNotNull(plugin.getBean(bean));
		}
		assertTrue(host.getBean(HtmlPageExtender.class) instanceof UserPageExtender);
		assertTrue(host.getBean(DashboardWidget.class) instanceof NewAccountDashboardWidget);

		RoleService roles = host.getBean(RoleService.class);
		Role role = roles.getRoleByUUID(CUSTOMER_ROLE_UUID);
		assertEquals("Customers", role.getName());
		assertTrue(role.isAllUsers() && role.getUserTemplates().contains("crmUsers"));

		role.setName("Customers (renamed)");
		roles.saveOrUpdate(role);
		// A second initialisation that recreated the role would restore the name Customers; the
		// kept rename shows the existing role was left alone.
		accounts.initializeTenant(new Tenant(), false);
		assertEquals("Customers (renamed)", roles.getRoleByUUID(CUSTOMER_ROLE_UUID).getName());
	}
}
