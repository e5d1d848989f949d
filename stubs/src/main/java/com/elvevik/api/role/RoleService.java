// Stand-in for the Elvevik host API: the roles, kept in the host's database.
package com.elvevik.api.role;

import com.elvevik.api.db.TenantAwareObjectDatabase;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class RoleService {

	@Autowired
	private TenantAwareObjectDatabase<Role> objectDatabase;

	public Role getRoleByUUID(String uuid) {
		return objectDatabase.get(uuid, Role.class);
	}

	public void saveOrUpdate(Role role) {
		objectDatabase.saveOrUpdate(role);
	}
}
