/*
 * Shared fixture for the plug-in tests. startPlugin boots the host around a plug-in manager that
 * reads target/classes, then takes the services the tests need from the host and plug-in contexts
 * before saving the starting records. clearRequest resets the signed-in user and feedback after
 * each test, and the helpers save customers and accounts and build requests carrying a session
 * user.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.user.User;
import com.elvevik.example.HostExample;
import com.elvevik.plugins.crm.accounts.CRMUser;
import com.elvevik.plugins.crm.accounts.CRMUserDatabase;

import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.pf4j.PluginDescriptor;
import org.pf4j.PluginLoader;
import org.pf4j.PluginRepository;
import org.pf4j.spring.SpringPlugin;
import org.pf4j.spring.SpringPluginManager;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.mock.web.MockHttpServletRequest;

/**
 * Starts the plug-in as the host does, with the host's own start-up, but on the test's class loader so that the
 * test shares the plug-in's classes. Each test gets a new host holding Acme Ltd with its account Ann, Beta AS and
 * an administrator.
 */
abstract class PluginTestBase {

	protected AnnotationConfigApplicationContext host;
	protected ApplicationContext plugin;
	protected PermissionService permissionService;
	protected CustomerService customerService;
	protected CRMUserDatabase accounts;

	protected Customer acme;
	protected Customer beta;
	protected CRMUser ann;
	protected User admin;

	@BeforeEach
	void startPlugin() {
		Path classes = Path.of("target/classes");
		// The manager treats target/classes as the only plug-in location.
		SpringPluginManager pluginManager = new SpringPluginManager(classes) {
			@Override
			protected PluginRepository createPluginRepository() {
				return new PluginRepository() {
					public List<Path> getPluginPaths() {
						return List.of(classes);
					}

					// Returning false refuses deletion, so the manager cannot remove the compiled
					// classes.
					public boolean deletePluginPath(Path pluginPath) {
						return false;
					}
				};
			}

			@Override
			protected PluginLoader createPluginLoader() {
				return new PluginLoader() {
					// Any path is accepted, since target/classes is the only one offered.
					public boolean isApplicable(Path pluginPath) {
						return true;
					}

					public ClassLoader loadPlugin(Path pluginPath, PluginDescriptor pluginDescriptor) {
						// Using the test's own loader makes the plug-in's classes the same as the
						// test's, so casts such as to CRMUser and bean lookups by class work.
						return PluginTestBase.class.getClassLoader();
					}
				};
			}
		};
		host = HostExample.start(pluginManager);
		// getPlugin gives null for an unknown id, so a plug-in not named crm fails here with a
		// NullPointerException; the CRM beans live in the plug-in's context, the shared services
		// in the host's.
		plugin = ((SpringPlugin) pluginManager.getPlugin("crm").getPlugin()).getApplicationContext();
		permissionService = host.getBean(PermissionService.class);
		customerService = plugin.getBean(CustomerService.class);
		accounts = plugin.getBean(CRMUserDatabase.class);

		acme = customer("Acme Ltd");
		beta = customer("Beta AS");
		// Ann's mixed-case address lets tests check case-insensitive lookup and hashing.
		ann = account("Ann Smith", "Ann@Acme.com", acme);
		// The administrator is a plain User marked system and is never saved, so it exists only in
		// sessions.
		admin = new User();
		admin.setUsername("admin");
		admin.setSystem(true);
	}

	@AfterEach
	void clearRequest() {
		// Taking the pending messages discards them, so no feedback or signed-in user carries into
		// the next test.
		permissionService.clearUserContext();
		Feedback.takeSuccesses();
		Feedback.takeErrors();
	}

	protected Customer customer(String name) {
		Customer customer = new Customer();
		customer.setName(name);
		customerService.saveOrUpdate(customer);
		return customer;
	}

	protected CRMUser account(String name, String email, Customer customer) {
		CRMUser user = new CRMUser();
		user.setName(name);
		user.setEmail(email);
		user.setCustomer(customer);
		// updateUser fills in the username and uuid on this same object, which the tests then read
		// from it.
		accounts.updateUser(user);
		return user;
	}

	/** A request whose session holds the signed-in user. */
	protected MockHttpServletRequest request(String method, String uri, User user) {
		MockHttpServletRequest request = new MockHttpServletRequest(method, uri);
		request.getSession().setAttribute(PermissionService.SESSION_USER, user);
		return request;
	}

	/** The host's sign-in for a page request. */
	protected void signIn(String uri, User user) {
		permissionService.setupUserContext(request("GET", uri, user));
	}
}
