/*
 * Exercises UserAccountController's add, delete and unsubscribe endpoints against the
 * PluginTestBase fixture. Add and delete end by throwing a redirect rather than returning, so the
 * helpers capture the thrown UriRedirect and hand back its target. The tests then read the outcome
 * from the Feedback messages and the account database.
 */
package com.elvevik.plugins.crm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.MessagePage;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.api.user.User;
import com.elvevik.plugins.crm.accounts.CRMUser;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class AccountControllerTest extends PluginTestBase {

	/**
	 * Fails the test unless the request throws UriRedirect; the returned URI is where the
	 * controller sent the browser.
	 */
	private String redirect(Executable request) {
		return assertThrows(UriRedirect.class, request).getUri();
	}

	private String add(User user, String name, String email, String customer) {
		UserAccountController controller = plugin.getBean(UserAccountController.class);
		// The given user sits in the request's session, so the controller treats that user as the
		// caller; the form fields go in as plain arguments.
		return redirect(() -> controller.addAccount(request("POST", "/app/api/accounts/add", user), name, email, customer));
	}

	private String delete(User user, CRMUser account) {
		UserAccountController controller = plugin.getBean(UserAccountController.class);
		String uri = "/app/api/accounts/delete/" + account.getUuid();
		return redirect(() -> controller.deleteAccount(request("DELETE", uri, user), account.getUuid()));
	}

	@Test
	void addCreatesTheAccountForTheCustomer() {
		// An administrator may add to any customer and is sent to the general user search; the
		// username comes from the name plus a counter, here cara01.
		assertEquals("/app/ui/search/users", add(admin, "Cara", "cara@beta.no", beta.getUuid()));
		assertEquals(List.of("The account for cara@beta.no was created."), Feedback.takeSuccesses());
		CRMUser cara = (CRMUser) accounts.findUser("cara@beta.no");
		assertEquals("cara01", cara.getUsername());
		assertEquals(beta, cara.getCustomer());

		// A customer account is sent to the customer-facing user search instead, and the new
		// account joins Acme, Ann's own customer.
		assertEquals("/app/ui/user-search", add(ann, "Bob", "bob@acme.com", acme.getUuid()));
		assertEquals(acme, ((CRMUser) accounts.findUser("bob@acme.com")).getCustomer());
	}

	@Test
	void addRefusesAnotherCustomerAnUnknownOneAndPlainUsers() {
		// Ann may not add to Beta, and a plain User, neither customer account nor system, is
		// refused the same way; both are still redirected.
		assertEquals("/app/ui/user-search", add(ann, "Bob", "bob@beta.no", beta.getUuid()));
		assertEquals("/app/ui/search/users", add(new User(), "Bob", "bob@beta.no", beta.getUuid()));
		assertEquals(List.of("You can only add accounts to your own customer.", "You can only add accounts to your own customer."),
				Feedback.takeErrors());
		// An unknown customer uuid yields one error and no success, and the count of one
		// afterwards shows that none of the attempts created an account beyond Ann.
		add(ann, "Bob", "bob@acme.com", "no-such-customer");
		assertEquals(1, Feedback.takeErrors().size());
		assertTrue(Feedback.takeSuccesses().isEmpty());
		assertEquals(1, accounts.countTable());
	}

	@Test
	void deleteRemovesAnotherAccountOfTheSameCustomer() {
		CRMUser bob = account("Bob", "bob@acme.com", acme);
		assertEquals("/app/ui/customer-search/crmUsers", delete(ann, bob));
		assertEquals(List.of("The account for bob@acme.com was deleted."), Feedback.takeSuccesses());
		assertThrows(ObjectNotFoundException.class, () -> accounts.getUserByUUID(bob.getUuid()));
	}

	@Test
	void deleteRefusesNonCustomersOneselfOtherCustomersAndTheLastAccount() {
		CRMUser bob = account("Bob", "bob@acme.com", acme);
		CRMUser cara = account("Cara", "cara@beta.no", beta);
		// The administrator is not a customer account, so it is refused but still redirected to
		// the same search.
		assertEquals("/app/ui/customer-search/crmUsers", delete(admin, bob));
		delete(ann, ann);
		delete(ann, cara);
		assertEquals(List.of("Only a customer account can delete customer accounts.", "You cannot delete your own account.",
				"You cannot delete an account of another customer."), Feedback.takeErrors());

		// Ann is still signed in after her own account has gone: Bob is now Acme's last account
		permissionService.asSystem(() -> {
			// Deleting Ann directly goes through asSystem, whose callable must return a value,
			// hence the null.
			accounts.deleteUser(ann);
			return null;
		});
		delete(ann, bob);
		assertEquals(List.of("You cannot delete the last account of a customer."), Feedback.takeErrors());
		// Both accounts survive the refused deletions.
		assertEquals(bob, accounts.getUserByUUID(bob.getUuid()));
		assertEquals(cara, accounts.getUserByUUID(cara.getUuid()));
	}

	@Test
	void unsubscribeTurnsNotificationsOffAndShowsTheMessagePage() {
		UserAccountController controller = plugin.getBean(UserAccountController.class);
		String uri = "/app/api/accounts/unsubscribe/" + ann.getUuid();
		// Unsubscribe runs with no signed-in user and answers by throwing a PageRedirect to a
		// message page, not a URI redirect.
		PageRedirect shown = assertThrows(PageRedirect.class, () -> controller.unsubscribe(request("GET", uri, null), ann.getUuid()));
		MessagePage page = (MessagePage) shown.getPage();
		assertEquals(List.of("crmUsers", "unsubscribed.title", "unsubscribe.message"), List.of(page.getBundle(), page.getTitleKey(), page.getMessageKey()));
		assertFalse(((CRMUser) accounts.getUserByUUID(ann.getUuid())).getSendNotifications());

		// An unknown uuid does not throw; it records exactly one error instead.
		controller.unsubscribe(request("GET", "/app/api/accounts/unsubscribe/none", null), "none");
		assertEquals(1, Feedback.takeErrors().size());
	}
}
