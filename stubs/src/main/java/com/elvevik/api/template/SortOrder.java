// Stand-in for the Elvevik host API: the order of a table's rows.
package com.elvevik.api.template;

public enum SortOrder {
	ASC, DESC
}
