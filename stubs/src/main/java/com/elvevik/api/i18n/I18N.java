// Stand-in for the Elvevik host API: i18n text from the bundles (i18n/<bundle>.properties) of the host and its plug-ins.
package com.elvevik.api.i18n;

import com.elvevik.api.app.ApplicationServiceImpl;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.Objects;
import java.util.ResourceBundle;

import org.springframework.context.ApplicationContext;

public final class I18N {

	private I18N() {
	}

	/** The text of the key, its arguments filled in; the key itself where no bundle holds it. */
	public static String getResource(String bundle, String key, Object... args) {
		List<ClassLoader> loaders = new ArrayList<>(List.of(I18N.class.getClassLoader()));
		if (Objects.nonNull(ApplicationServiceImpl.getInstance())) {
			ApplicationServiceImpl.getInstance().getPluginContexts().stream().map(ApplicationContext::getClassLoader).forEach(loaders::add);
		}
		for (ClassLoader loader : loaders) {
			try {
				return MessageFormat.format(ResourceBundle.getBundle("i18n." + bundle, Locale.ROOT, loader).getString(key), args);
			} catch (MissingResourceException e) {
				// Not in this class loader's bundle
			}
		}
		return key;
	}
}
