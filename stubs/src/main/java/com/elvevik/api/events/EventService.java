// Stand-in for the Elvevik host API: listeners of the objects about to be deleted.
package com.elvevik.api.events;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import org.springframework.stereotype.Service;

@Service
public class EventService {

	private final List<Listener<?>> deleting = new CopyOnWriteArrayList<>();

	public void eventRegistrations(Runnable registrations) {
		registrations.run();
	}

	public <T> void deleting(Class<T> clz, Consumer<ObjectEvent<T>> listener) {
		deleting.add(new Listener<>(clz, listener));
	}

	/** Tells each listener of the object's class; a listener's exception stops the delete. */
	public void fireDeleting(Object object) {
		deleting.forEach(l -> l.fire(object));
	}

	private record Listener<T>(Class<T> clz, Consumer<ObjectEvent<T>> listener) {
		void fire(Object object) {
			if (clz.isInstance(object)) {
				listener.accept(new ObjectEvent<>(clz.cast(object)));
			}
		}
	}
}
