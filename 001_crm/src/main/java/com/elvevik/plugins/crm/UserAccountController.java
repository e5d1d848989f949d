package com.elvevik.plugins.crm;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.permissions.AuthenticatedController;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.repository.RepositoryException;
import com.elvevik.api.servlet.PluginController;
import com.elvevik.api.ui.Feedback;
import com.elvevik.api.ui.UriRedirect;
import com.elvevik.api.user.User;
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
	
	@RequestMapping(value = { "/app/api/accounts/add" }, method = RequestMethod.POST)
	public @ResponseBody void addAccount(HttpServletRequest request, @RequestParam String name, @RequestParam String email, @RequestParam String customer) throws RepositoryException, UnknownEntityException, ObjectException {
		
		setupUserContext(request);
		
		try {
			Customer c = customerDatabase.get(customer, Customer.class);
			
			permissionService.asSystem(() -> {
			
				CRMUser user = new CRMUser();
				user.setEmail(email);
				user.setName(name);
				user.setCustomer(c);
				
				accountDatabase.updateUser(user);
				
				Feedback.success("customer", "accountCreated.text", user.getEmail());
				
				return null;
			});
			
		} catch(Throwable t) {
			Feedback.error(t.getMessage());
		}
		
		throw new UriRedirect("/app/ui/customer-search/crmUsers");
	}
	
	@RequestMapping(value = { "/app/api/accounts/delete/{uuid}" }, method = RequestMethod.DELETE)
	public @ResponseBody void deleteAccount(HttpServletRequest request, @PathVariable String uuid) throws RepositoryException, UnknownEntityException, ObjectException {
		
		setupUserContext(request);
		
		try {
			
			if(!(getCurrentUser() instanceof CRMUser)) {
				Feedback.error("customer", "requiredCustomerAccount.text");
			} else {
			
				CRMUser currentUser = (CRMUser) getCurrentUser();
			
				permissionService.asSystem(() -> {
					
					User user = accountDatabase.getObjectByUUID(uuid);
					
					if(user instanceof CRMUser) {
						
						CRMUser toDelete =(CRMUser) user;
						
						if(currentUser.equals(toDelete)) {
							Feedback.error("customer", "cannotDeleteSelf.text");
							return null;
						}
						
						if(!toDelete.getCustomer().equals(currentUser.getCustomer())) {
							Feedback.error("customer", "cannotDeleteDifferentCustomer.text");
							return null;
						}
						
						if(accountDatabase.countTable(SearchField.eq("customer.uuid", toDelete.getCustomer().getUuid())) < 2) {
							Feedback.error("customer", "cannotDeleteLastAccount.text");
							return null;
						}
						
						accountDatabase.deleteObject(toDelete);
						
						Feedback.success("customer", "accountDeleted.text", toDelete.getEmail());
					}
					return null;
				});
			}
			
		} catch(Throwable t) {
			Feedback.error(t.getMessage());
		}
		
		throw new UriRedirect("/app/ui/customer-search/crmUsers");
	}
	
}
