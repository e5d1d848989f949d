// Stand-in for the Elvevik host API: a database of user accounts that the host signs users in from.
package com.elvevik.api.user;

import com.elvevik.api.db.SearchField;
import com.elvevik.api.repository.UUIDDocument;
import com.elvevik.api.template.ObjectTemplate;
import com.elvevik.api.template.SortOrder;

import java.util.Collection;
import java.util.Set;

public interface UserDatabase {

	User createUser(String username, String name, String email, char[] password, boolean passwordChangeRequired);

	void createUser(User user, char[] password, boolean passwordChangeRequired);

	void updateUser(User user);

	void deleteUser(User user);

	void deleteObject(User user);

	void deleteObjectByUUID(String uuid);

	Iterable<User> allObjects();

	User findUser(String username);

	User getUserByUUID(String uuid);

	Collection<? extends UUIDDocument> searchTable(int start, int length, SortOrder sort, String sortField, SearchField... fields);

	long countTable(SearchField... fields);

	void registerLogin(User user);

	void setPassword(User user, char[] password, boolean passwordChangeRequired);

	boolean verifyPassword(User user, char[] password);

	boolean hasPassword(User user);

	ObjectTemplate getUserTemplate();

	boolean isDatabaseUser(User user);

	Class<? extends User> getUserClass();

	Set<UserDatabaseCapabilities> getCapabilities();

	Integer weight();
}
