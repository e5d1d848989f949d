package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.db.TenantAwareObjectDatabase;
import com.elvevik.api.entity.ObjectException;
import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.events.EventService;
import com.elvevik.api.events.ObjectEvent;
import com.elvevik.api.repository.UUIDDocument;
import com.elvevik.api.role.Role;
import com.elvevik.api.role.RoleService;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.template.SortOrder;
import com.elvevik.api.template.TemplateService;
import com.elvevik.api.tenant.Tenant;
import com.elvevik.api.tenant.TenantAware;
import com.elvevik.api.user.PasswordEnabledUserDatabaseImpl;
import com.elvevik.api.user.User;
import com.elvevik.api.user.UserDatabaseCapabilities;
import com.elvevik.plugins.crm.Customer;
import com.elvevik.utils.Utils;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import javax.annotation.PostConstruct;

import org.apache.commons.codec.digest.DigestUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class CRMUserDatabase extends PasswordEnabledUserDatabaseImpl implements TenantAware {

	private static final String CUSTOMER_ROLE_UUID = "6b464868-9039-40a4-84b0-c0bd74c84e34";
	
	@Autowired
	private TenantAwareObjectDatabase<CRMUser> objectDatabase; 
	
	@Autowired
	private TemplateService templateService;
	
	@Autowired
	private EventService eventService;
	
	@Autowired
	private RoleService roleService; 
	
	private final Set<UserDatabaseCapabilities> capabilities =
	        new HashSet<>(Arrays.asList(
	        		UserDatabaseCapabilities.MODIFY_PASSWORD, UserDatabaseCapabilities.CREATE, 
	        		UserDatabaseCapabilities.UPDATE, UserDatabaseCapabilities.DELETE, UserDatabaseCapabilities.LOGON));

	@PostConstruct
	private void postConstruct() {
		eventService.eventRegistrations(() -> {
			eventService.deleting(Customer.class,  (event) -> {
				if(objectDatabase.count(CRMUser.class, SearchField.eq("customer.uuid", ((ObjectEvent<Customer>)event).getObject().getUuid())) > 0) {
					throw new IllegalStateException("You cannot delete a customer account that has active user accounts!");
				}
			});
		});
	}
	
	@Override
	public CRMUser createUser(String username, String name, String email, char[] password, boolean passwordChangeRequired) {

		assertWrite("users");
		
		CRMUser user = new CRMUser();
		user.setUsername(username);
		user.setName(name);
		user.setEmail(email);
		
		createUser(user, password, passwordChangeRequired);
		
		return user;
	}

	@Override
	public Iterable<User> allObjects() {
		return new UserIterable(objectDatabase.list(CRMUser.class, 
				SearchField.eq("resourceKey", CRMUser.RESOURCE_KEY)));
	}

	@Override
	public void deleteUser(User user) {
		assertWrite("users");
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
		return Collections.unmodifiableSet(capabilities);
	}

	@Override
	public void updateUser(User user) {
		
		CRMUser c = (CRMUser) user;
		
		if(StringUtils.isBlank(user.getUsername())) {
			
			int i = 1;
		
			String name = Utils.generateShortName(c.getName().toLowerCase().replaceAll("\\s+", ""), 8);
			String username;
			
			// Append an increasing two-digit suffix until the username is unused
			do {
				username = name + String.format("%02d", i++);
			} while(objectDatabase.count(CRMUser.class, SearchField.eq("username", username)) > 0);
			
			user.setUsername(username);
		}
		
		c.setEmailHash(DigestUtils.sha512Hex(c.getEmail().toLowerCase()));
		c.setDomainHash(DigestUtils.sha512Hex(StringUtils.substringAfterLast(c.getEmail().toLowerCase(), "@")));
		objectDatabase.saveOrUpdate((CRMUser) user);
	}

	@Override
	public void createUser(User user, char[] password, boolean passwordChangeRequired) {
		setPassword(user, password, passwordChangeRequired);
		objectDatabase.saveOrUpdate((CRMUser) user);
	}

	@Override
	public Integer weight() {
		return -2147483646;
	}

	@Override
	public void deleteObject(User user) {
		assertWrite("users");
		if(user.isSystem()) {
			throw new ObjectException(String.format("%s cannot be deleted", user.getUsername()));
		}
			
		objectDatabase.delete((CRMUser) user);

	}
	
	@Override
	public void deleteObjectByUUID(String uuid) {
		deleteObject(getObjectByUUID(uuid));
	}
	
	@Override
	public User findUser(String username) {

		Collection<? extends User> users = objectDatabase.searchObjects(CRMUser.class, SearchField.or(SearchField.eq("username", username), SearchField.eq("emailHash", DigestUtils.sha512Hex(username.toLowerCase()))));
		
		if(users.isEmpty()) {
			throw new ObjectNotFoundException("Bad username or password");
		}
		
		return users.iterator().next();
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
		objectDatabase.saveOrUpdate((CRMUser) user);
	}
	
	public Collection<CRMUser> searchUsers(String emailAddress, Customer customer) {
		return searchObjects(CRMUser.class, 
				SearchField.eq("customer.uuid", customer.getUuid()),
				SearchField.eq("emailHash", DigestUtils.sha512Hex(emailAddress.toLowerCase())));
	}
	
	public Collection<CRMUser> searchObjects(Class<CRMUser> clz, SearchField... fields) {
		return objectDatabase.searchObjects(clz, fields);
	}
	
	class UserIterable implements Iterable<User> {
		Iterable<CRMUser> iterator;
		
		public UserIterable(Iterable<CRMUser> iterator) {
			this.iterator = iterator;
		}

		@Override
		public Iterator<User> iterator() {
			return new ConvertingIterator(iterator.iterator());
		}
		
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
			
		}
	}

	public Collection<CRMUser> findSimilarUsers(String emailAddress) {
		return searchObjects(CRMUser.class, SearchField.or(
				SearchField.eq("domainHash", DigestUtils.sha512Hex(StringUtils.substringAfter(emailAddress.toLowerCase(), "@"))),
				SearchField.eq("emailHash", DigestUtils.sha512Hex(emailAddress.toLowerCase()))));
	}
	
	@Override
	public void initializeTenant(Tenant tenant, boolean newSchema) {
		createCustomerRole();
	}

	private void createCustomerRole() {
		
		try {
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
		return objectDatabase.count(CRMUser.class, SearchField.eq("customer.uuid", customer.getUuid()), SearchField.eq("emailHash", DigestUtils.sha512Hex(emailAddress.toLowerCase()))) > 0;
	}

	public void register(Customer customer, String name, String emailAddress) {
		
		CRMUser user = new CRMUser();
		user.setCustomer(customer);
		user.setEmail(emailAddress);
		user.setName(name);
		updateUser(user);
		
	}

	public User createCustomerAccount(String fromName, String fromEmail) {
		
		User user = new CRMUser();
		user.setName(fromName);
		user.setEmail(fromEmail);
		updateUser(user);
		
		return user;
	}
}
