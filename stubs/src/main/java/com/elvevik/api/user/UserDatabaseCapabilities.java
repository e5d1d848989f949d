// Stand-in for the Elvevik host API: what a user database can do.
package com.elvevik.api.user;

public enum UserDatabaseCapabilities {
	MODIFY_PASSWORD, CREATE, UPDATE, DELETE, LOGON
}
