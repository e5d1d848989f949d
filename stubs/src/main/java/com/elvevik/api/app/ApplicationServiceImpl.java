// Stand-in for the Elvevik host API: finds beans in the host's context and in every started plug-in's context.
package com.elvevik.api.app;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.springframework.beans.factory.NoSuchBeanDefinitionException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;

@Component
public class ApplicationServiceImpl implements ApplicationContextAware {

	private static ApplicationServiceImpl instance;

	private ApplicationContext hostContext;
	private final List<ApplicationContext> pluginContexts = new CopyOnWriteArrayList<>();

	public static ApplicationServiceImpl getInstance() {
		return instance;
	}

	@Override
	public void setApplicationContext(ApplicationContext applicationContext) {
		hostContext = applicationContext;
		instance = this;
	}

	public void addPluginContext(ApplicationContext context) {
		pluginContexts.add(context);
	}

	public List<ApplicationContext> getPluginContexts() {
		return pluginContexts;
	}

	public <T> T getBean(Class<T> type) {
		return getBeans(type).stream().findFirst().orElseThrow(() -> new NoSuchBeanDefinitionException(type));
	}

	public <T> Collection<T> getBeans(Class<T> type) {
		Set<T> beans = new LinkedHashSet<>(hostContext.getBeansOfType(type).values());
		pluginContexts.forEach(c -> beans.addAll(c.getBeansOfType(type).values()));
		return beans;
	}
}
