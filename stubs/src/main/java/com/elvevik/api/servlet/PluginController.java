// Stand-in for the Elvevik host API: a plug-in's request controller, joined to the host as an extension.
package com.elvevik.api.servlet;

import org.pf4j.ExtensionPoint;

public interface PluginController extends ExtensionPoint {
}
