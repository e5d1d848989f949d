// Stand-in for the Elvevik host API: one in-memory store for the objects of every class.
package com.elvevik.api.db;

import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.events.EventService;
import com.elvevik.api.template.ObjectSearchField;
import com.elvevik.api.template.SearchTransformer;
import com.elvevik.api.template.SortOrder;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.springframework.beans.PropertyAccessorFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class TenantAwareObjectDatabase<T extends AbstractObject> {

	private final Map<String, Stored> store = new LinkedHashMap<>();

	@Autowired
	private EventService eventService;

	/** Keeps a copy of the object, giving it a uuid when it has none. */
	public synchronized void saveOrUpdate(T object) {
		if (Objects.isNull(object.getUuid())) {
			object.setUuid(UUID.randomUUID().toString());
		}
		store.put(object.getUuid(), Stored.of(object));
	}

	public T get(String uuid, Class<T> clz) {
		return objects(clz).filter(o -> o.getUuid().equals(uuid)).findFirst()
				.orElseThrow(() -> new ObjectNotFoundException(String.format("No %s with uuid %s", clz.getSimpleName(), uuid)));
	}

	public T get(Class<T> clz, SearchField... fields) {
		return search(clz, fields).findFirst()
				.orElseThrow(() -> new ObjectNotFoundException(String.format("No %s matches the search", clz.getSimpleName())));
	}

	public Collection<T> searchObjects(Class<T> clz, SearchField... fields) {
		return search(clz, fields).collect(Collectors.toList());
	}

	public Collection<T> list(Class<T> clz, SearchField... fields) {
		return searchObjects(clz, fields);
	}

	public long count(Class<T> clz, SearchField... fields) {
		return search(clz, fields).count();
	}

	public Collection<T> searchTable(Class<T> clz, int start, int length, SortOrder sort, String sortField, SearchField... fields) {
		Stream<T> results = search(clz, fields);
		if (Objects.nonNull(sortField)) {
			Comparator<T> order = Comparator.comparing(o -> (Comparable<Object>) PropertyAccessorFactory.forBeanPropertyAccess(o).getPropertyValue(sortField),
					Comparator.nullsLast(Comparator.naturalOrder()));
			results = results.sorted(sort == SortOrder.DESC ? order.reversed() : order);
		}
		return results.skip(start).limit(length).collect(Collectors.toList());
	}

	/** Deletes the object once every deleting listener has let it go. */
	public void delete(T object) {
		eventService.fireDeleting(object);
		synchronized (this) {
			store.remove(object.getUuid());
		}
	}

	private Stream<T> search(Class<T> clz, SearchField... fields) {
		ObjectSearchField searchField = clz.getAnnotation(ObjectSearchField.class);
		SearchTransformer transformer = Objects.isNull(searchField) ? (column, value) -> value : newInstance(searchField.value());
		return objects(clz).filter(o -> Arrays.stream(fields).allMatch(f -> f.matches(o, transformer)));
	}

	private synchronized Stream<T> objects(Class<T> clz) {
		return store.values().stream().map(Stored::copy).filter(clz::isInstance).map(clz::cast)
				.collect(Collectors.toList()).stream();
	}

	private static SearchTransformer newInstance(Class<? extends SearchTransformer> clz) {
		try {
			return clz.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	/** A stored copy, read back on the class loader of the object's class. */
	private record Stored(ClassLoader loader, byte[] data) {

		static Stored of(Object object) {
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
				out.writeObject(object);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			return new Stored(object.getClass().getClassLoader(), bytes.toByteArray());
		}

		Object copy() {
			try (ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data)) {
				@Override
				protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
					return Class.forName(desc.getName(), false, loader);
				}
			}) {
				return in.readObject();
			} catch (IOException | ClassNotFoundException e) {
				throw new IllegalStateException(e);
			}
		}
	}
}
