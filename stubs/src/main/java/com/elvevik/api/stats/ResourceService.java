// Stand-in for the Elvevik host API: counts the objects a service keeps, for the host's statistics.
package com.elvevik.api.stats;

public interface ResourceService {

	boolean isEnabled();

	String getResourceKey();

	long getTotalResources();
}
