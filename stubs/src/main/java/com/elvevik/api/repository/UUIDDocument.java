// Stand-in for the Elvevik host API: a stored document, which the system may own.
package com.elvevik.api.repository;

import com.elvevik.api.entity.AbstractObject;

public abstract class UUIDDocument extends AbstractObject {

	private static final long serialVersionUID = 1L;

	boolean system;

	public boolean isSystem() {
		return system;
	}

	public void setSystem(boolean system) {
		this.system = system;
	}
}
