// Stand-in for the Elvevik host API: no object answers the request.
package com.elvevik.api.entity;

public class ObjectNotFoundException extends ObjectException {

	private static final long serialVersionUID = 1L;

	public ObjectNotFoundException(String message) {
		super(message);
	}
}
