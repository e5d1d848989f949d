// Stand-in for the Elvevik host API: helpers for search fields.
package com.elvevik.api.entity;

import com.elvevik.api.db.SearchField;

import java.util.Arrays;

public final class SearchUtils {

	private SearchUtils() {
	}

	public static SearchField[] combine(SearchField[] fields, SearchField... more) {
		SearchField[] all = Arrays.copyOf(fields, fields.length + more.length);
		System.arraycopy(more, 0, all, fields.length, more.length);
		return all;
	}
}
