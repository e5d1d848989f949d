// Stand-in for the Elvevik host API: a named document that can carry tags (none are used here).
package com.elvevik.api.repository;

public abstract class TaggedAndNamedUUIDEntity extends NamedUUIDEntity {

	private static final long serialVersionUID = 1L;
}
