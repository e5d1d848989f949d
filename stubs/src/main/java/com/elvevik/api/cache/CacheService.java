// Stand-in for the Elvevik host API: named in-memory caches.
package com.elvevik.api.cache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class CacheService {

	private final Map<String, Map<?, ?>> caches = new ConcurrentHashMap<>();

	@SuppressWarnings("unchecked")
	public <K, V> Map<K, V> getCacheOrCreate(String name, Class<K> keyClass, Class<V> valueClass, long expiryMillis) {
		return (Map<K, V>) caches.computeIfAbsent(name, n -> new ConcurrentHashMap<K, V>());
	}
}
