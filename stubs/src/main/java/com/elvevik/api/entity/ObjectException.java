// Stand-in for the Elvevik host API: a refusal, its message plain or from an i18n bundle.
package com.elvevik.api.entity;

import com.elvevik.api.i18n.I18N;

public class ObjectException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public ObjectException(String message) {
		super(message);
	}

	public ObjectException(String bundle, String key, Object... args) {
		super(I18N.getResource(bundle, key, args));
	}
}
