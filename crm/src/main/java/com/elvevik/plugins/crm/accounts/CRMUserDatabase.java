/*
 * Stores CRM accounts as CRMUser objects in the tenant-aware object database and serves them as a
 * UserDatabase. createUser saves directly, while register and createCustomerAccount go through
 * updateUser, which fills a missing username and sets the SHA-512 email and domain hashes that
 * findUser, isRegistered and the search methods query. No password is stored or checked. At
 * start-up it vetoes deleting a Customer that still has accounts, and tenant or system setup
 * ensures the Customers role exists.
 */
package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.events.EventService;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.repository.UUIDDocument;
import com.elvevik.api.role.Role;
import com.elvevik.api.role.RoleService;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.template.SortOrder;
import com.elvevik.api.template.TemplateService;
import com.elvevik.api.tenant.Tenant;
import com.elvevik.api.tenant.TenantAware;
import com.elvevik.api.user.User;
import com.elvevik.api.user.UserDatabase;
import com.elvevik.api.user.UserDatabaseCapabilities;
import com.elvevik.plugins.crm.Customer;
import com.elvevik.utils.Utils;

import java.util.Collection;
import java.util.Iterator;
import java.util.Objects;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CRMUserDatabase implements UserDatabase, TenantAware {

	private static final String CUSTOMER_ROLE_UUID = "6b464868-9039-40a4-84b0-c0bd74c84e34";
	private static Logger log = LoggerFactory.getLogger(CRMUserDatabase.class);

	@Autowired
	private TenantAwareObjectDatabase<CRMUser> objectDatabase;
	
	@Autowired
	private TemplateService templateService; 
	
	@Autowired
	private EventService eventService; 
	
	@Autowired
	private RoleService roleService;
	
	@Autowired
	private PermissionService permissionService;

	private static final Set<UserDatabaseCapabilities> capabilities = Set.of(UserDatabaseCapabilities.MODIFY_PASSWORD, 
			UserDatabaseCapabilities.CREATE, UserDatabaseCapabilities.UPDATE, UserDatabaseCapabilities.DELETE, UserDatabaseCapabilities.LOGON);
	
	@PostConstruct
	private void postConstruct() {
		// Registered inside eventRegistrations; the listener counts accounts whose customer.uuid
		// matches the customer being deleted and throws when any exist.
		eventService.eventRegistrations(() -> {
			eventService.deleting(Customer.class, event -> {
				if(objectDatabase.count(CRMUser.class, SearchField.eq("customer.uuid", event.getObject().getUuid()))>0){
					throw new IllegalStateException("You cannot delete a customer account that has active user accounts!");
				}
			});
		});
	}
	
	@Override
	public CRMUser createUser(String username, String name, String email, char[] password,
			boolean passwordChangeRequired) {
		
		// Checks write permission on users before building; the overload taking a User does no
		// check of its own.
		permissionService.assertWrite("users");
		
		CRMUser user = new CRMUser();
		user.setUsername(username);
		user.setName(name);
		user.setEmail(email);
		user.setEnabled(true);
		
		// The password goes to setPassword, whose body is empty, so it is dropped.
		createUser(user, password, passwordChangeRequired);
		
		return user;
	}

	@Override
	public Iterable<User> allObjects() {
		// Wraps the typed list so it can be returned as Iterable<User>, since Iterable<CRMUser> is
		// not a subtype of it.
		return new UserIterable(objectDatabase.list(CRMUser.class, 
				SearchField.eq("resourceKey", CRMUser.RESOURCE_KEY)));
	}

	@Override
	public void deleteUser(User user) {
		
		permissionService.assertWrite("users");
		
		// Unlike deleteObject, this path does not refuse system users.
		objectDatabase.delete((CRMUser) user);
	}

	@Override
	public ObjectTemplate getUserTemplate() {
		return templateService.get(CRMUser.RESOURCE_KEY);
	}

	@Override
	public boolean isDatabaseUser(User user) {
		return user instanceof CRMUser;
	}

	@Override
	public Class<CRMUser> getUserClass() {
		return CRMUser.class;
	}

	@Override
	public Set<UserDatabaseCapabilities> getCapabilities() {
		return capabilities;
	}

	@Override
	public void updateUser(User user) {
		
		CRMUser c = (CRMUser)user;
		
		// A blank username is replaced by a lowercased, whitespace-free short form of the name
		// plus a two-digit counter from 01, tried until no account has it: for short name S this
		// gives S01, S02 and so on, and past 99 the suffix grows to three digits. This path needs
		// a non-null name.
		if(StringUtils.isBlank(user.getUsername())) {
			int i = 1;
			String name = Utils.generateShortName(c.getName().toLowerCase().replaceAll("\\s+",""), 8);
			String username;
			do {
				username = name + String.format("%02d", i++);
			} while(objectDatabase.count(CRMUser.class, SearchField.eq("username", username)) > 0l);
	
			user.setUsername(username);
		}
		
		// Derive the domain hash
		var domain = StringUtils.substringAfterLast(c.getEmail().toLowerCase(), "@");
		
		var domainHash = DigestUtils.sha512Hex(domain);
		var emailHash = DigestUtils.sha512Hex(c.getEmail().toLowerCase());
		c.setEmailHash(emailHash);
		c.setDomainHash(domainHash);
		
		// Boolean.getBoolean is true only when the JVM system property elvevik.importUsers equals
		// true, ignoring case. In that mode a user is saved only if accounts in its domain exist
		// and share one customer, which it then joins; otherwise nothing is stored.
		if(Boolean.getBoolean("elvevik.importUsers")) {
				
			long size = objectDatabase.count(CRMUser.class, SearchField.eq("emailHash", c.getEmail().toLowerCase()));
			if(size > 0) {
				throw new IllegalStateException("Not importing user because of duplicate email " + c.getEmail());
			}
			
			var existingUsers= objectDatabase.searchObjects(CRMUser.class, 
					SearchField.eq("resourceKey", CRMUser.RESOURCE_KEY),
					SearchField.eq("domainHash", domain));

			if(!existingUsers.isEmpty()) {
				
				Customer cust = null;
				// The first existing account's customer is kept and each later one must equal it,
				// so a domain spread over two customers stops the import with an exception.
				for(var existingUser : existingUsers) {
					
					if(log.isInfoEnabled()) {
						log.info("Checking customer " + existingUser.getCustomer().getName());
					}
					
					if(Objects.isNull(cust)) {
						cust = existingUser.getCustomer();
					} else {
						if(!cust.equals(existingUser.getCustomer())) {
							throw new IllegalStateException("Unexpected multiple cutomers for domain " + domain);
						}
					}
				}
				
				if(log.isInfoEnabled()) {
					log.info("Assosicating {} with user id {} with customer {}", 
							c.getEmail().toLowerCase(), c.getUsername(), cust.getName());
				}
				c.setCustomer(cust);
				
				objectDatabase.saveOrUpdate(c);
			}
		} else {
			objectDatabase.saveOrUpdate(c);
		}
	}

	@Override
	public void createUser(User user, char[] password, boolean passwordChangeRequired) {
		setPassword(user, password, passwordChangeRequired);
		objectDatabase.saveOrUpdate((CRMUser)user);
	}

	@Override
	public Integer weight() {
		return Integer.MIN_VALUE + 2;
	}

	@Override
	public void deleteObject(User user) {
		permissionService.assertWrite("users");
		// System users cannot be removed through this path and raise ObjectException naming the
		// username.
		if(user.isSystem()) {
			throw new ObjectException(String.format("%s cannot be deleted", user.getUsername()));
		}
			
		objectDatabase.delete((CRMUser) user);

	}
	
	@Override
	public void deleteObjectByUUID(String uuid) {
		// Loads the CRMUser first, so the permission and system checks of deleteObject still
		// apply.
		deleteObject(getUserByUUID(uuid));
	}

	@Override
	public void setPassword(User user, char[] password, boolean passwordChangeRequired) {
		// Not required
	}

	@Override
	public User findUser(String username) {
		// The login name may be a username or an email address: the query ORs an exact username
		// match with an emailHash match on the lowercased input, and the first hit wins when
		// several match.
		var users = objectDatabase.searchObjects(CRMUser.class, 
				SearchField.or(
						SearchField.eq("username", username),
						SearchField.eq("emailHash", username.toLowerCase())));
		
		if(users.isEmpty()) {
			throw new ObjectNotFoundException("Bad username or password");
		}
		
		return users.iterator().next();
	}

	@Override
	public boolean verifyPassword(User user, char[] password) {
		return false;
	}

	@Override
	public boolean hasPassword(User u) {
		return false;
	}

	@Override
	public Collection<? extends UUIDDocument> searchTable(int start, int length, SortOrder sort, String sortField, SearchField... fields) {
		return objectDatabase.searchTable(CRMUser.class, start, length, sort, sortField, fields);
	}

	@Override
	public long countTable(SearchField... fields) {
		return objectDatabase.count(CRMUser.class, fields);
	}

	@Override
	public void registerLogin(User user) {
		objectDatabase.saveOrUpdate((CRMUser)user);
	}
	
	/**
	 * Both criteria must match: accounts of this customer whose emailHash corresponds to the
	 * lowercased address.
	 */
	public Collection<CRMUser> searchUsers(String emailAddress, Customer customer) {
		return searchObjects(CRMUser.class, 
				SearchField.eq("customer.uuid", customer.getUuid()),
				SearchField.eq("emailHash", emailAddress.toLowerCase()));					
	}

	public Collection<CRMUser> searchUsers(Customer customer) {
		return searchObjects(CRMUser.class, SearchField.eq("customer.uuid", customer.getUuid()));					
	}

	public Collection<CRMUser> searchObjects(Class<CRMUser> clz, SearchField... fields) {
		return objectDatabase.searchObjects(clz, fields);
	}
	
	/**
	 * Matches accounts in the same domain or with the same address; the domain here is taken after
	 * the first @, while updateUser uses the last, so they agree for addresses with one @.
	 */
	public Collection<CRMUser> findSimilarUsers(String emailAddress) {
		return searchObjects(CRMUser.class, 
				SearchField.or(
						SearchField.eq("domainHash", StringUtils.substringAfter(emailAddress.toLowerCase(), "@")),
						SearchField.eq("emailHash", emailAddress.toLowerCase())));
	}

	@Override
	public void initializeTenant(Tenant tenant, boolean newSchema) {
		createCustomerRole();
	}
	
	private void createCustomerRole() {
		try {
			// A lookup miss arrives as ObjectNotFoundException, which triggers creating the role
			// under the fixed UUID as a system role for all users, tied to the crmUsers template.
			roleService.getRoleByUUID(CUSTOMER_ROLE_UUID);
		} catch(ObjectNotFoundException e) {
			Role role = new Role();
			role.setUuid(CUSTOMER_ROLE_UUID);
			role.setName("Customers");
			role.setSystem(true);
			role.setAllUsers(true);
			role.getUserTemplates().add(CRMUser.RESOURCE_KEY);
			roleService.saveOrUpdate(role);
		}
	}

	@Override
	public void initializeSystem(boolean newSchema) {
		createCustomerRole();
	}

	public boolean isRegistered(Customer customer, String emailAddress) {
		return objectDatabase.count(CRMUser.class, 
				SearchField.eq("customer.uuid", customer.getUuid()),
				SearchField.eq("emailHash", emailAddress.toLowerCase())) > 0;
	}

	public void register(Customer customer, String name, String emailAddress) {
		// Does nothing when this customer already has an account for the address; otherwise
		// updateUser generates the username and hashes and saves.
		if(!isRegistered(customer, emailAddress)) {
			CRMUser user = new CRMUser();
			user.setCustomer(customer);
			user.setEmail(emailAddress);
			user.setName(name);
			updateUser(user);
		}
	}

	public User createCustomerAccount(String fromName, String fromEmail) {
		// No customer is set, so unless import mode finds a matching domain the account is saved
		// without one.
		User user = new CRMUser();
		user.setName(fromName);
		user.setEmail(fromEmail);
		updateUser(user);
		return user;
	}

	public long countAccounts(Customer customer) {
		return objectDatabase.count(CRMUser.class, SearchField.eq("customer.uuid", customer.getUuid()));
	}

	@Override
	public User getUserByUUID(String uuid) {
		return objectDatabase.get(uuid, CRMUser.class);
	};
	
	class UserIterable implements Iterable<User> {
		
		Iterable<CRMUser> iterable;
		
		public UserIterable(Iterable<CRMUser> iterable) {
			this.iterable = iterable;
		}

		@Override
		public Iterator<User> iterator() {
			return new ConvertingIterator(iterable.iterator());
		}
		
		/**
		 * Adapter iterator: hasNext and next delegate, and remove is not overridden, so Iterator's
		 * default throws UnsupportedOperationException.
		 */
		class ConvertingIterator implements Iterator<User> {

			Iterator<CRMUser> iterator;
			
			public ConvertingIterator(Iterator<CRMUser> iterator) {
					this.iterator = iterator;
			}

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public CRMUser next() {
				return iterator.next();
			}
		};
	};
}
