// Stand-in for the Elvevik host API: a failure of the host's repository.
package com.elvevik.api.repository;

public class RepositoryException extends RuntimeException {

	private static final long serialVersionUID = 1L;
}
