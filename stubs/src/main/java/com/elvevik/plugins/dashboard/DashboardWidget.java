// Stand-in for the Elvevik dashboard plug-in: a widget of the dashboard, joined as an extension.
package com.elvevik.plugins.dashboard;

import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.pf4j.ExtensionPoint;

public interface DashboardWidget extends ExtensionPoint {

	String getIcon();

	String getBundle();

	String getName();

	void renderWidget(Document doc, Element div);

	Integer weight();

	boolean wantsDisplay();
}
