// Stand-in for the Elvevik host API: the success and error messages of this thread's request, for the host to show.
package com.elvevik.api.ui;

import com.elvevik.api.i18n.I18N;

import java.util.ArrayList;
import java.util.List;

public final class Feedback {

	private static final ThreadLocal<List<String>> successes = ThreadLocal.withInitial(ArrayList::new);
	private static final ThreadLocal<List<String>> errors = ThreadLocal.withInitial(ArrayList::new);

	private Feedback() {
	}

	public static void success(String bundle, String key, Object... args) {
		successes.get().add(I18N.getResource(bundle, key, args));
	}

	public static void error(String bundle, String key, Object... args) {
		error(I18N.getResource(bundle, key, args));
	}

	public static void error(String message) {
		errors.get().add(message);
	}

	/** The success messages kept since the last call. */
	public static List<String> takeSuccesses() {
		return take(successes);
	}

	/** The error messages kept since the last call. */
	public static List<String> takeErrors() {
		return take(errors);
	}

	private static List<String> take(ThreadLocal<List<String>> messages) {
		List<String> taken = messages.get();
		messages.remove();
		return taken;
	}
}
