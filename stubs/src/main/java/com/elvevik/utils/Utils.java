// Stand-in for the Elvevik host API: general helpers.
package com.elvevik.utils;

public final class Utils {

	private Utils() {
	}

	/** The letters and digits of the name, cut to the length. */
	public static String generateShortName(String name, int length) {
		String shortName = name.replaceAll("[^\\p{Alnum}]", "");
		return shortName.substring(0, Math.min(length, shortName.length()));
	}
}
