/*
 * Plugin entry class that only passes its pf4j wrapper to the Spring-based plugin superclass.
 */
package com.elvevik.plugins.crm;

import com.elvevik.api.spring.AbstractSpringPlugin;

import org.pf4j.PluginWrapper;

public class CRMPlugin extends AbstractSpringPlugin {

	public CRMPlugin(PluginWrapper wrapper) {
		super(wrapper);
	}

}
