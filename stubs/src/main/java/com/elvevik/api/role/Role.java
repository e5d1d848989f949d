// Stand-in for the Elvevik host API: a role, given to all users or to the users of some templates.
package com.elvevik.api.role;

import com.elvevik.api.repository.NamedUUIDEntity;

import java.util.HashSet;
import java.util.Set;

public class Role extends NamedUUIDEntity {

	private static final long serialVersionUID = 1L;

	boolean allUsers;
	Set<String> userTemplates = new HashSet<>();

	@Override
	public String getResourceKey() {
		return "roles";
	}

	public boolean isAllUsers() {
		return allUsers;
	}

	public void setAllUsers(boolean allUsers) {
		this.allUsers = allUsers;
	}

	public Set<String> getUserTemplates() {
		return userTemplates;
	}
}
