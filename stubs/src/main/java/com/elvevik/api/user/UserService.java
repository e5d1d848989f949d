// Stand-in for the Elvevik host API: the host's service of users.
package com.elvevik.api.user;

public interface UserService {
}
