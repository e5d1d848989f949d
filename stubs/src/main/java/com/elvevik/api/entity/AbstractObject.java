// Stand-in for the Elvevik host API: the base of every stored object, known by its uuid.
package com.elvevik.api.entity;

import java.io.Serializable;
import java.util.Objects;

public abstract class AbstractObject implements Serializable {

	private static final long serialVersionUID = 1L;

	String uuid;

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public abstract String getResourceKey();

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof AbstractObject) || Objects.isNull(uuid)) {
			return this == obj;
		}
		return uuid.equals(((AbstractObject) obj).uuid);
	}

	@Override
	public int hashCode() {
		return Objects.isNull(uuid) ? System.identityHashCode(this) : uuid.hashCode();
	}
}
