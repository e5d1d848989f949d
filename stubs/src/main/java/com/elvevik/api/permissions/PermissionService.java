// Stand-in for the Elvevik host API: the signed-in user of this thread, the system context and write rights.
package com.elvevik.api.permissions;

import com.elvevik.api.servlet.Request;
import com.elvevik.api.user.User;

import java.util.Objects;
import java.util.concurrent.Callable;

import javax.servlet.http.HttpServletRequest;

import org.springframework.stereotype.Service;

@Service
public class PermissionService {

	/** The session attribute that holds the signed-in user. */
	public static final String SESSION_USER = "elvevik.user";

	private final ThreadLocal<User> currentUser = new ThreadLocal<>();
	private final ThreadLocal<Boolean> system = ThreadLocal.withInitial(() -> false);

	/** Signs in the user of the request's session and makes the request current. */
	public void setupUserContext(HttpServletRequest request) {
		Request.setUp(request);
		currentUser.set((User) request.getSession().getAttribute(SESSION_USER));
		system.set(false);
	}

	public void setupSystemContext() {
		system.set(true);
	}

	public void clearUserContext() {
		currentUser.remove();
		system.remove();
		Request.setUp(null);
	}

	public User getCurrentUser() {
		return currentUser.get();
	}

	/** Here an administrator is a signed-in user whose system flag is set. */
	public boolean isAdministrator() {
		User user = getCurrentUser();
		return Objects.nonNull(user) && user.isSystem();
	}

	public void assertWrite(String resourceKey) {
		if (!system.get() && !isAdministrator()) {
			throw new SecurityException(String.format("No write permission on %s", resourceKey));
		}
	}

	public <T> T asSystem(Callable<T> task) {
		boolean wasSystem = system.get();
		system.set(true);
		try {
			return task.call();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new IllegalStateException(e);
		} finally {
			system.set(wasSystem);
		}
	}
}
