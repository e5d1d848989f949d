/*
 * Covers the plug-in's pages and page extensions: when the delete action shows, which rows the two
 * search pages list for each user, and whether the Customer menus point at declared pages. It also
 * covers the quick-create dialog added to user searches and the new-account dashboard widget. Most
 * tests sign in through the host, call the page, extender or widget, and inspect the rows or the
 * HTML produced, parsed with jsoup.
 */
package com.elvevik.plugins.crm;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.elvevik.api.ui.RequestPage;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.api.ui.menu.PageMenu;
import com.elvevik.api.ui.menu.PageMenus;
import com.elvevik.api.ui.pages.objects.AbstractSearchPage;
import com.elvevik.api.user.User;
import com.elvevik.plugins.crm.accounts.CRMUser;
import com.elvevik.plugins.crm.accounts.DeleteAccountAction;
import com.elvevik.plugins.crm.accounts.UserPageExtender;
import com.elvevik.plugins.crm.ui.CustomerSearch;
import com.elvevik.plugins.crm.ui.UserSearch;
import com.elvevik.plugins.dashboard.DashboardWidget;

import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.junit.jupiter.api.Test;

class PagesTest extends PluginTestBase {

	/**
	 * Minimal user-search markup holding the objectActions block and the create link that the
	 * extender adds to or rewrites.
	 */
	private static final String USERS_PAGE = "<form></form><div id='objectActions'><a href='/app/ui/create/crmUsers'>Create</a></div>";

	/**
	 * Signs in before onCreate so the page sets up for that user, then reads up to 100 rows;
	 * Set.copyOf collapses duplicates, so the size check also fails if a row is listed twice.
	 */
	private Set<Object> rows(AbstractSearchPage page, String uri, User user) throws Exception {
		signIn(uri, user);
		page.onCreate();
		Set<Object> rows = Set.copyOf(page.tableRows(0, 100));
		assertEquals(rows.size(), page.tableCount());
		return rows;
	}

	@Test
	void deleteActionIsShownToCustomerAccountsExceptOnTheirOwnRow() {
		// createBean builds and wires a fresh action without registering it as a bean.
		DeleteAccountAction action = plugin.getAutowireCapableBeanFactory().createBean(DeleteAccountAction.class);
		CRMUser bob = account("Bob", "bob@acme.com", acme);
		signIn("/app/ui/user-search", ann);
		// Ann may delete Bob but not herself; the administrator is not a customer account and sees
		// the action on no row.
		assertTrue(action.showAction(bob));
		assertFalse(action.showAction(ann));
		signIn("/app/ui/search/users", admin);
		assertFalse(action.showAction(bob));
	}

	@Test
	void customerSearchShowsTheUsersOwnCustomerOrItsAccounts() throws Exception {
		CustomerSearch page = plugin.getBean(CustomerSearch.class);
		CRMUser bob = account("Bob", "bob@acme.com", acme);
		account("Cara", "cara@beta.no", beta);

		signIn("/app/ui/customer-search/users", ann);
		// A path ending in a resource key other than customer or crmUsers makes onCreate throw.
		assertThrows(IllegalStateException.class, page::onCreate);
		// With customer Ann sees only her own customer; with crmUsers only Acme's accounts.
		assertEquals(Set.of(acme), rows(page, "/app/ui/customer-search/customer", ann));
		assertEquals(Set.of(ann, bob), rows(page, "/app/ui/customer-search/crmUsers", ann));

		signIn("/app/ui/customer-search/crmUsers", admin);
		// Administrators are redirected to the general user search instead.
		assertEquals("/app/ui/search/users", assertThrows(UriRedirect.class, page::onCreate).getUri());
	}

	@Test
	void userSearchShowsTheAccountsOfAllRelatedCustomers() throws Exception {
		UserSearch page = plugin.getBean(UserSearch.class);
		CRMUser gus = account("Gus", "gus@acme.com", customer("Gamma"));
		account("Cara", "cara@beta.no", beta);

		// Gus belongs to Gamma, which shares acme.com with Ann, so he is listed; Cara at Beta is
		// not.
		assertEquals(Set.of(ann, gus), rows(page, "/app/ui/user-search", ann));

		signIn("/app/ui/user-search", admin);
		assertEquals("/app/ui/search/users", assertThrows(UriRedirect.class, page::onCreate).getUri());
	}

	@Test
	void customerMenusLeadToThePluginsPages() {
		// Turns each @RequestPage path into a regex in which the {resourceKey} placeholder matches
		// any one path segment.
		Set<String> pages = plugin.getBeansWithAnnotation(RequestPage.class).values().stream()
				.map(p -> p.getClass().getAnnotation(RequestPage.class).path().replace("{resourceKey}", "[^/]+")).collect(Collectors.toSet());
		for (PageMenu menu : Customer.class.getAnnotation(PageMenus.class).value()) {
			// Menu paths lose their /app/ui/ prefix before matching; a menu pointing at /app/ui/
			// itself leaves an empty path, which is accepted, and matches needs the whole
			// remaining path to fit.
			String path = menu.path().replaceFirst("^/app/ui/", "");
			assertTrue(path.isEmpty() || pages.stream().anyMatch(path::matches), menu.path());
		}
	}

	@Test
	void quickCreateGivesCustomerAccountsTheirRelatedCustomers() throws Exception {
		UserPageExtender extender = host.getBean(UserPageExtender.class);
		UserSearch page = plugin.getBean(UserSearch.class);
		// The extender applies to both user-search pages but not to other searches.
		assertTrue(extender.isExtending(page, "/app/ui/search/users") && extender.isExtending(page, "/app/ui/user-search"));
		assertFalse(extender.isExtending(page, "/app/ui/search/customer"));

		Customer gamma = customer("Gamma");
		account("Gus", "gus@acme.com", gamma);
		signIn("/app/ui/user-search", ann);
		Document doc = Jsoup.parse(USERS_PAGE);
		extender.generateContent(doc, page);
		Element form = doc.selectFirst("#quickCreate form[action=/app/api/accounts/add][method=POST]");
		assertNotNull(form.selectFirst("input[name=name]"));
		assertNotNull(form.selectFirst("input[name=email][type=email]"));
		// The customer choices are Ann's related customers, Acme and Gamma through the shared
		// domain.
		assertEquals(Set.of(acme.getUuid(), gamma.getUuid()), Set.copyOf(form.select("select[name=customer] option").eachAttr("value")));
		assertNotNull(doc.selectFirst("#objectActions button[data-bs-target=#quickCreate]"));
	}

	@Test
	void quickCreateGivesAdministratorsACustomerSearchAndTheCreateLink() throws Exception {
		UserPageExtender extender = host.getBean(UserPageExtender.class);
		signIn("/app/ui/search/users", admin);
		Document doc = Jsoup.parse(USERS_PAGE);
		extender.generateContent(doc, plugin.getBean(UserSearch.class));
		// Administrators get a customer search field fed by the customer table endpoint instead of
		// a fixed list, and the existing create link becomes the dialog opener.
		assertNotNull(doc.selectFirst("#quickCreate form input[data-url=/app/api/objects/customer/table]"));
		assertNull(doc.selectFirst("#quickCreate select"));
		Element create = doc.selectFirst("#objectActions a");
		assertEquals(List.of("#", "modal", "#quickCreate"),
				List.of(create.attr("href"), create.attr("data-bs-toggle"), create.attr("data-bs-target")));
	}

	@Test
	void newAccountWidgetAddsToTheUsersCustomerOrAChosenOne() {
		DashboardWidget widget = host.getBean(DashboardWidget.class);
		signIn("/app/ui/dashboard", ann);
		assertTrue(widget.wantsDisplay());
		Document doc = Jsoup.parse("<div id='widget'></div>");
		widget.renderWidget(doc, doc.getElementById("widget"));
		Element form = doc.selectFirst("#widget form[action=/app/api/accounts/add]");
		assertNotNull(form.selectFirst("input[name=name]"));
		assertNotNull(form.selectFirst("input[name=email]"));
		// For a customer account the widget fixes the customer to its own in a hidden field.
		assertEquals(acme.getUuid(), form.selectFirst("input[type=hidden][name=customer]").val());

		signIn("/app/ui/dashboard", admin);
		assertTrue(widget.wantsDisplay());
		doc = Jsoup.parse("<div id='widget'></div>");
		widget.renderWidget(doc, doc.getElementById("widget"));
		assertNotNull(doc.selectFirst("#widget form input[data-url=/app/api/objects/customer/table]"));

		signIn("/app/ui/dashboard", new User());
		// A plain user, neither customer account nor system, gets no widget.
		assertFalse(widget.wantsDisplay());
	}
}
