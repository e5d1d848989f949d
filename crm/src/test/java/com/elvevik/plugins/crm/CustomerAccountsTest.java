/*
 * Checks CustomerService and CRMUserDatabase directly, without controllers, starting from the
 * PluginTestBase fixture. The tests cover when a customer may be deleted and how usernames and
 * hashes are derived. They also cover the generic user-database calls with their permission
 * checks, the registration helpers, import mode switched on by a system property, and how related
 * customers are gathered.
 */
package com.elvevik.plugins.crm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.stats.ResourceService;
import com.elvevik.api.template.SortOrder;
import com.elvevik.api.user.User;
import com.elvevik.api.user.UserDatabaseCapabilities;
import com.elvevik.plugins.crm.accounts.CRMUser;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.StreamSupport;

import org.apache.commons.codec.digest.DigestUtils;
import org.junit.jupiter.api.Test;

class CustomerAccountsTest extends PluginTestBase {

	@Test
	void customersAreSavedCountedFoundAndDeletedOnlyWithoutAccounts() {
		// Acme and Beta from the fixture make two; the cast is needed because the count comes from
		// the ResourceService interface.
		assertEquals(2, ((ResourceService) customerService).getTotalResources());
		assertEquals(beta, customerService.getCustomerByName("Beta AS"));

		// Acme still holds Ann, so deleting it throws and leaves the customer in place.
		IllegalStateException refused = assertThrows(IllegalStateException.class, () -> customerService.deleteObject(acme));
		assertEquals("You cannot delete a customer account that has active user accounts!", refused.getMessage());
		assertEquals(acme, customerService.getCustomerByName("Acme Ltd"));

		permissionService.asSystem(() -> {
			accounts.deleteUser(ann);
			return null;
		});
		// With Ann gone Acme has no accounts, so deletion succeeds and the lookup by name then
		// throws.
		customerService.deleteObject(acme);
		assertThrows(ObjectNotFoundException.class, () -> customerService.getCustomerByName("Acme Ltd"));
	}

	@Test
	void accountsGetUniqueUsernamesAndHashesAndAreFoundByUsernameOrEmail() {
		// Usernames are the lowercased name without spaces plus a two-digit counter that rises on
		// each clash: Ann Smith gives annsmith01, a second Ann Smith annsmith02.
		assertEquals("annsmith01", ann.getUsername());
		assertEquals("annsmith02", account("Ann Smith", "ann.smith@beta.no", beta).getUsername());
		assertEquals(DigestUtils.sha512Hex("ann@acme.com"), ann.getEmailHash());
		assertEquals(DigestUtils.sha512Hex("acme.com"), ann.getDomainHash());

		assertEquals(ann, accounts.findUser("annsmith01"));
		// Email lookup ignores case; an unknown name throws with the generic sign-in message.
		assertEquals(ann, accounts.findUser("ANN@acme.com"));
		ObjectNotFoundException unknown = assertThrows(ObjectNotFoundException.class, () -> accounts.findUser("nobody"));
		assertEquals("Bad username or password", unknown.getMessage());
	}

	@Test
	void theUserDatabaseCreatesListsAndDeletesAccounts() {
		signIn("/app/ui/search/users", admin);
		// Created through the generic user-database call, Bob has no customer, so only Ann and
		// Carl match the Acme filter below.
		CRMUser bob = accounts.createUser("bob", "Bob", "bob@acme.com", new char[0], false);
		CRMUser carl = account("Carl", "carl@acme.com", acme);
		assertEquals(bob, accounts.getUserByUUID(bob.getUuid()));
		assertEquals(Set.of(ann, bob, carl), StreamSupport.stream(accounts.allObjects().spliterator(), false).collect(Collectors.toSet()));
		// Sorted by username descending, carl01 comes before annsmith01; a page of two starting at
		// index 0 takes both.
		assertEquals(List.of(carl, ann), List.copyOf(accounts.searchTable(0, 2, SortOrder.DESC, "username",
				SearchField.eq("customer.uuid", acme.getUuid()))));
		assertEquals(2, accounts.countTable(SearchField.eq("customer.uuid", acme.getUuid())));

		carl.setSendNotifications(false);
		// Reads return fresh copies, so the false flag read back shows that registerLogin wrote
		// the changed account back.
		accounts.registerLogin(carl);
		assertFalse(((CRMUser) accounts.getUserByUUID(carl.getUuid())).getSendNotifications());

		// Each of the three delete calls removes one account, leaving none.
		accounts.deleteUser(bob);
		accounts.deleteObject(carl);
		accounts.deleteObjectByUUID(ann.getUuid());
		assertFalse(accounts.allObjects().iterator().hasNext());

		assertTrue(accounts.getCapabilities().contains(UserDatabaseCapabilities.LOGON));
		assertEquals(Integer.MIN_VALUE + 2, accounts.weight());
	}

	@Test
	void theUserDatabaseRefusesWritesWithoutRightsAndDeletingSystemAccounts() {
		// Ann is a customer account and may neither create nor delete through the generic database
		// calls.
		signIn("/app/ui/user-search", ann);
		assertThrows(SecurityException.class, () -> accounts.createUser("bob", "Bob", "bob@acme.com", new char[0], false));
		assertThrows(SecurityException.class, () -> accounts.deleteObject(ann));

		signIn("/app/ui/search/users", admin);
		CRMUser system = account("System", "system@acme.com", acme);
		// The system flag counts only once saved, here through registerLogin; deleting a system
		// account then fails with a message naming its username.
		system.setSystem(true);
		accounts.registerLogin(system);
		ObjectException refused = assertThrows(ObjectException.class, () -> accounts.deleteObjectByUUID(system.getUuid()));
		assertEquals("system01 cannot be deleted", refused.getMessage());
		assertEquals(system, accounts.getUserByUUID(system.getUuid()));
	}

	@Test
	void registrationCallsKeepOneAccountAnEmailAndCustomer() {
		// Registering the same address twice, differing only in case, keeps one account; with Ann
		// that makes two for Acme.
		accounts.register(acme, "Bob", "bob@acme.com");
		accounts.register(acme, "Bob", "Bob@Acme.com");
		assertEquals(2, accounts.countAccounts(acme));
		assertTrue(accounts.isRegistered(acme, "BOB@acme.com"));
		// Registration is per customer: the same address is unknown under Beta.
		assertFalse(accounts.isRegistered(beta, "bob@acme.com"));
		assertEquals(1, accounts.searchUsers("bob@acme.com", acme).size());
		assertEquals(2, accounts.searchUsers(acme).size());

		// createCustomerAccount links no customer, as the null below shows.
		User cara = accounts.createCustomerAccount("Cara", "cara@beta.no");
		assertEquals("cara01", cara.getUsername());
		assertNull(((CRMUser) accounts.findUser("cara@beta.no")).getCustomer());

		assertEquals(Set.of("ann@acme.com", "bob@acme.com"),
				accounts.findSimilarUsers("carl@acme.com").stream().map(u -> u.getEmail().toLowerCase()).collect(Collectors.toSet()));
	}

	@Test
	void importModeJoinsTheDomainsCustomerAndRefusesDuplicatesAndSharedDomains() {
		Customer gamma = customer("Gamma");
		account("Gus", "gus@shared.org", gamma);
		account("Dora", "dora@shared.org", customer("Delta"));
		// The property is JVM-wide, so the finally block must clear it or later tests would also
		// run in import mode.
		System.setProperty("elvevik.importUsers", "true");
		try {
			CRMUser dan = new CRMUser();
			dan.setName("Dan");
			dan.setEmail("dan@acme.com");
			// Dan comes without a customer, and import mode gives him Acme, the customer whose
			// account already holds acme.com.
			accounts.updateUser(dan);
			assertEquals(acme, ((CRMUser) accounts.findUser("dan@acme.com")).getCustomer());

			CRMUser again = new CRMUser();
			again.setName("Ann");
			again.setEmail("ANN@acme.com");
			// An address already in use, whatever its case, is refused.
			assertThrows(IllegalStateException.class, () -> accounts.updateUser(again));

			CRMUser sam = new CRMUser();
			sam.setName("Sam");
			sam.setEmail("sam@shared.org");
			// shared.org belongs to both Gamma and Delta, so no single customer can be chosen and
			// nothing is saved.
			assertThrows(IllegalStateException.class, () -> accounts.updateUser(sam));
			assertThrows(ObjectNotFoundException.class, () -> accounts.findUser("sam@shared.org"));
		} finally {
			System.clearProperty("elvevik.importUsers");
		}
	}

	@Test
	void relatedCustomersAreThoseOfTheSameDomainAndWhatResolversAdd() {
		Customer gamma = customer("Gamma");
		account("Gus", "gus@acme.com", gamma);
		account("Cara", "cara@beta.no", beta);
		Customer partner = customer("Partner");
		// The resolver registered in the host at run time returns Partner for any customer; Gamma
		// joins because Gus shares Ann's domain, while Beta's only account is on another domain.
		host.getBeanFactory().registerSingleton("partnerResolver", (CustomerResolver) customer -> List.of(partner));

		assertEquals(Set.of(acme, gamma, partner), Set.copyOf(customerService.relatedCustomers(ann)));
	}
}
