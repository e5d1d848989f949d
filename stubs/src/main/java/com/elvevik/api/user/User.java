// Stand-in for the Elvevik host API: a user account; a system user is an administrator here.
package com.elvevik.api.user;

import com.elvevik.api.repository.NamedUUIDEntity;
import com.elvevik.api.template.ObjectDefinition;

@ObjectDefinition(resourceKey = User.RESOURCE_KEY)
public class User extends NamedUUIDEntity {

	private static final long serialVersionUID = 1L;

	public static final String RESOURCE_KEY = "users";

	String username;
	String email;
	boolean enabled;

	@Override
	public String getResourceKey() {
		return RESOURCE_KEY;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
}
