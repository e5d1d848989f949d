// Stand-in for the Elvevik host API: an extension that adds to the host's pages.
package com.elvevik.api.ui;

import java.io.FileNotFoundException;

import org.jsoup.nodes.Document;
import org.pf4j.ExtensionPoint;

public interface HtmlPageExtender extends ExtensionPoint {

	void processPost(Document doc, Page page) throws FileNotFoundException;

	void generateContent(Document doc, Page page) throws FileNotFoundException;

	boolean isExtending(Page page, String uri);
}
