// Stand-in for the Elvevik host API: a page of the host's UI.
package com.elvevik.api.ui;

public interface Page {

	String getUri();
}
