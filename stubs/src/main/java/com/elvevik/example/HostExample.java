// Stand-in for the Elvevik host: its start-up, and a short example that starts the built plug-ins and prints them.
package com.elvevik.example;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.tenant.TenantAware;
import com.elvevik.api.ui.RequestPage;

import java.nio.file.Path;
import java.util.stream.Collectors;

import org.pf4j.ExtensionPoint;
import org.pf4j.PluginWrapper;
import org.pf4j.spring.SpringPlugin;
import org.pf4j.spring.SpringPluginManager;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.util.ClassUtils;

public class HostExample {

	/** Starts the host's context and the manager's plug-ins, joins their extensions, then initialises the system. */
	public static AnnotationConfigApplicationContext start(SpringPluginManager pluginManager) {
		AnnotationConfigApplicationContext host = new AnnotationConfigApplicationContext("com.elvevik.api");
		pluginManager.setApplicationContext(host);
		pluginManager.init();
		ApplicationServiceImpl.getInstance().getBeans(TenantAware.class).forEach(bean -> bean.initializeSystem(false));
		return host;
	}

	/** Starts the plug-in jars of the folder given. */
	public static void main(String[] args) {
		SpringPluginManager pluginManager = new SpringPluginManager(Path.of(args[0]));
		start(pluginManager);
		if (pluginManager.getStartedPlugins().isEmpty()) {
			throw new IllegalStateException("No plug-in started from " + args[0]);
		}
		for (PluginWrapper plugin : pluginManager.getPlugins()) {
			System.out.printf("plug-in %s %s %s%n", plugin.getPluginId(), plugin.getDescriptor().getVersion(), plugin.getPluginState());
			for (Class<?> extension : pluginManager.getExtensionClasses(plugin.getPluginId())) {
				System.out.printf("  extension %s of %s%n", extension.getName(), ClassUtils.getAllInterfacesForClassAsSet(extension).stream()
						.filter(i -> i != ExtensionPoint.class && ExtensionPoint.class.isAssignableFrom(i))
						.map(Class::getName).collect(Collectors.joining(", ")));
			}
			((SpringPlugin) plugin.getPlugin()).getApplicationContext().getBeansWithAnnotation(RequestPage.class).values()
					.forEach(page -> System.out.printf("  page %s (%s)%n", page.getClass().getAnnotation(RequestPage.class).path(), page.getClass().getName()));
		}
	}
}
