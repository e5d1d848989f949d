// Stand-in for the Elvevik host API: a controller that serves requests as their signed-in user.
package com.elvevik.api.permissions;

import com.elvevik.api.user.User;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;

public abstract class AuthenticatedController {

	@Autowired
	private PermissionService permissionService;

	protected void setupUserContext(HttpServletRequest request) {
		permissionService.setupUserContext(request);
	}

	protected void setupSystemContext() {
		permissionService.setupSystemContext();
	}

	protected void clearUserContext() {
		permissionService.clearUserContext();
	}

	protected User getCurrentUser() {
		return permissionService.getCurrentUser();
	}
}
