// Stand-in for the Elvevik host API: an event about one object.
package com.elvevik.api.events;

public class ObjectEvent<T> {

	private final T object;

	public ObjectEvent(T object) {
		this.object = object;
	}

	public T getObject() {
		return object;
	}
}
