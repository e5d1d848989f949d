/*
 * Spring controller, also registered as a plugin extension, with three endpoints that manage CRM
 * user accounts tied to a customer. Each endpoint answers by throwing a redirect. Failures inside
 * the main block are caught and turned into error feedback, so the caller still gets the redirect
 * with a message. addAccount and deleteAccount run under the requester's context, check access,
 * then write under permissionService.asSystem. unsubscribe runs under a system context and works
 * from the user UUID in the path.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.permissions.AuthenticatedController;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.repository.RepositoryException;
import com.elvevik.api.servlet.PluginController;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.MessagePage;
import com.elvevik.api.ui.PageRedirect;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.plugins.crm.accounts.CRMUser;
import com.elvevik.plugins.crm.accounts.CRMUserDatabase;

import javax.lang.model.UnknownEntityException;
import javax.servlet.http.HttpServletRequest;

import org.pf4j.Extension;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Extension
@Controller
public class UserAccountController extends AuthenticatedController implements PluginController {

	@Autowired
	private CRMUserDatabase accountDatabase;
	
	@Autowired
	private PermissionService permissionService;
	
	@Autowired
	private TenantAwareObjectDatabase<Customer> customerDatabase;
	
	@RequestMapping(value = "/app/api/accounts/add", method = RequestMethod.POST)
	@ResponseBody
	public void addAccount(HttpServletRequest request, 
			@RequestParam String name, 
			@RequestParam String email,
			@RequestParam String customer) throws RepositoryException, UnknownEntityException, ObjectException {
		
		// Sets the requester's context first, so getCurrentUser below reflects them.
		setupUserContext(request);
		
		try {
			
			var c = customerDatabase.get(customer, Customer.class);
			
			// A CRM user may add accounts only to their own customer, and any other user must be
			// an administrator. Otherwise the ObjectException is caught below and shown as error
			// feedback.
			if(getCurrentUser() instanceof CRMUser) {
				if(!((CRMUser)getCurrentUser()).getCustomer().equals(c)) {
					throw new ObjectException("customer", "invalidCustomer.text");
				}
			} else if(!permissionService.isAdministrator()) {
				throw new ObjectException("customer", "invalidCustomer.text");
			}
			
			// The account is created with system rights, only after the checks above have limited
			// who reaches this point.
			permissionService.asSystem(() -> {

				// The new user gets only email, name and customer; updateUser stores it.
				CRMUser user = new CRMUser();
				user.setEmail(email);
				user.setName(name);
				user.setCustomer(c);
				accountDatabase.updateUser(user);
				
				Feedback.success("customer", "accountCreated.text", user.getEmail());
				
				return null;
			});
		} catch(Throwable e) {
			Feedback.error(e.getMessage());
		}
		
		// CRM users return to their own user search page, and others return to the general user
		// search.
		if(getCurrentUser() instanceof CRMUser) {
			throw new UriRedirect("/app/ui/user-search");
		} else {
			throw new UriRedirect("/app/ui/search/users");
		}
	}
	
	
	@RequestMapping(value = "/app/api/accounts/unsubscribe/{uuid}", method = RequestMethod.GET)
	@ResponseBody
	public void unsubscribe(HttpServletRequest request, 
			@PathVariable String uuid) throws RepositoryException, UnknownEntityException, ObjectException {
		
		// Runs under a system context rather than the requester's, and the finally block clears it
		// on every path.
		setupSystemContext();
		
		try {
			
			// If the UUID does not resolve to a CRMUser, the cast or the next call throws and the
			// error goes to feedback.
			CRMUser user  =(CRMUser) accountDatabase.getUserByUUID(uuid);
			user.setSendNotifications(false);
			accountDatabase.updateUser(user);
			
			// Success is signalled by throwing a redirect to a message page that links back to
			// /app/ui/.
			throw new PageRedirect(
				new MessagePage(
						"crmUsers", 
						"unsubscribed.title",
						"unsubscribe.message",
						"fa-envelope",
						"/app/ui/"
				));
			
		} catch(PageRedirect e) {
			// Rethrown so the Throwable handler below does not report the redirect as an error.
			throw e;
		} catch(Throwable e) {
			Feedback.error(e.getMessage());
		} finally {
			clearUserContext();
		}
		
	}
	
	@RequestMapping(value = "/app/api/accounts/delete/{uuid}", method = RequestMethod.DELETE)
	@ResponseBody
	public void deleteAccount(HttpServletRequest request, 
			@PathVariable String uuid) throws RepositoryException, UnknownEntityException, ObjectException {
		
		setupUserContext(request);
		
		try {
			
			// Only CRM users may delete accounts; anyone else gets error feedback and the same
			// redirect.
			if(!(getCurrentUser() instanceof CRMUser)) {
				Feedback.error("customer", "requiredCustomerAccount.text");
			} else {
				
				// Captured here so the checks inside the lambda compare against the requester.
				var currentUser = (CRMUser)getCurrentUser();
				
				permissionService.asSystem(() -> {
					
					var user = accountDatabase.getUserByUUID(uuid);
					
					// A UUID that does not resolve to a CRMUser is skipped with no feedback.
					if(user instanceof CRMUser) {
						var toDelete = (CRMUser)user;
						
						// The checks run in order: not yourself, then the same customer, then at
						// least two accounts on that customer. With two accounts the count is 2,
						// not below 2, so deletion goes ahead and leaves one. With one account it
						// is refused.
						if(currentUser.equals(toDelete)) {
							Feedback.error("customer", "cannotDeleteSelf.text");
						} else if(!toDelete.getCustomer().equals(currentUser.getCustomer())) {
							Feedback.error("customer", "cannotDeleteDifferentCustomer.text");
						} else if(accountDatabase.countAccounts(toDelete.getCustomer()) < 2) {
							Feedback.error("customer", "cannotDeleteLastAccount.text");
						} else {
							accountDatabase.deleteUser(toDelete);
							
							Feedback.success("customer", "accountDeleted.text", toDelete.getEmail());
						}
					}
					
					return null;
				});
			}
		} catch(Throwable e) {
			Feedback.error(e.getMessage());
		}
		
		// Every path through the method ends here, whatever feedback was set.
		throw new UriRedirect("/app/ui/customer-search/crmUsers");
		
	}
}
