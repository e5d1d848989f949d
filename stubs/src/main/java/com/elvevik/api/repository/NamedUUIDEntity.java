// Stand-in for the Elvevik host API: a stored document with a name.
package com.elvevik.api.repository;

public abstract class NamedUUIDEntity extends UUIDDocument {

	private static final long serialVersionUID = 1L;

	String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
