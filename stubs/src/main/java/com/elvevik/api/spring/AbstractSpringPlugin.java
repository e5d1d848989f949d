// Stand-in for the Elvevik host API: a plug-in whose Spring context lives under the host's.
package com.elvevik.api.spring;

import com.elvevik.api.app.ApplicationServiceImpl;
import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.template.ObjectDefinition;
import com.elvevik.api.template.TemplateService;

import org.pf4j.PluginWrapper;
import org.pf4j.spring.SpringPlugin;
import org.pf4j.spring.SpringPluginManager;
import org.springframework.beans.factory.config.BeanDefinition;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;
import org.springframework.context.annotation.ClassPathScanningCandidateComponentProvider;
import org.springframework.core.type.filter.AnnotationTypeFilter;
import org.springframework.util.ClassUtils;

public abstract class AbstractSpringPlugin extends SpringPlugin {

	public AbstractSpringPlugin(PluginWrapper wrapper) {
		super(wrapper);
	}

	@Override
	protected ApplicationContext createApplicationContext() {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		context.setParent(((SpringPluginManager) getWrapper().getPluginManager()).getApplicationContext());
		context.setClassLoader(getWrapper().getPluginClassLoader());
		context.scan(getClass().getPackageName());
		context.refresh();
		return context;
	}

	/** Joins the plug-in's context and the templates of its entities to the host. */
	@Override
	@SuppressWarnings("unchecked")
	public void start() {
		ApplicationContext context = getApplicationContext();
		ApplicationServiceImpl.getInstance().addPluginContext(context);
		ClassPathScanningCandidateComponentProvider scanner = new ClassPathScanningCandidateComponentProvider(false);
		scanner.setResourceLoader(context);
		scanner.addIncludeFilter(new AnnotationTypeFilter(ObjectDefinition.class));
		TemplateService templateService = context.getBean(TemplateService.class);
		for (BeanDefinition entity : scanner.findCandidateComponents(getClass().getPackageName())) {
			templateService.registerTemplate(
					(Class<? extends AbstractObject>) ClassUtils.resolveClassName(entity.getBeanClassName(), context.getClassLoader()));
		}
	}
}
