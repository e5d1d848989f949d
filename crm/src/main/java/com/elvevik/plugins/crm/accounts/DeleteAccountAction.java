/*
 * Filters an action so it shows only when the current user is a CRMUser whose UUID differs from
 * the target object's UUID.
 */
package com.elvevik.plugins.crm.accounts;

import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.permissions.PermissionService;
import com.elvevik.api.template.ActionFilter;

import org.springframework.beans.factory.annotation.Autowired;

public class DeleteAccountAction implements ActionFilter {

	@Autowired
	private PermissionService permissionService;
	
	@Override
	public boolean showAction(AbstractObject object) {
		// The UUID check hides the action on the user's own object.
		return permissionService.getCurrentUser() instanceof CRMUser && !permissionService.getCurrentUser().getUuid().equals(object.getUuid());
	}

}
