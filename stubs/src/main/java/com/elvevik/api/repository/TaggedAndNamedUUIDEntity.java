// Stand-in for the Elvevik host API: a named document with tags.
package com.elvevik.api.repository;

import java.util.HashSet;
import java.util.Set;

public abstract class TaggedAndNamedUUIDEntity extends NamedUUIDEntity {

	private static final long serialVersionUID = 1L;

	Set<String> tags = new HashSet<>();

	public Set<String> getTags() {
		return tags;
	}

	public void setTags(Set<String> tags) {
		this.tags = tags;
	}
}
