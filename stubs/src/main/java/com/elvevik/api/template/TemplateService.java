// Stand-in for the Elvevik host API: the templates of the host's users and of the started plug-ins' entities.
package com.elvevik.api.template;

import com.elvevik.api.entity.AbstractObject;
import com.elvevik.api.entity.ObjectNotFoundException;
import com.elvevik.api.user.User;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;

import org.springframework.stereotype.Service;

@Service
public class TemplateService {

	private final Map<String, ObjectTemplate> templates = new ConcurrentHashMap<>();

	public TemplateService() {
		registerTemplate(User.class);
	}

	public void registerTemplate(Class<? extends AbstractObject> clz) {
		ObjectTemplate template = new ObjectTemplate(clz);
		templates.put(template.getResourceKey(), template);
	}

	public ObjectTemplate get(String resourceKey) {
		ObjectTemplate template = templates.get(resourceKey);
		if (Objects.isNull(template)) {
			throw new ObjectNotFoundException(String.format("No template %s", resourceKey));
		}
		return template;
	}
}
