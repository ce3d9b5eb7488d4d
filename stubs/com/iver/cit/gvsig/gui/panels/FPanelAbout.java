/* Stand-in for the gvSIG host: the About panel, one page a plug-in. */
package com.iver.cit.gvsig.gui.panels;

import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

public class FPanelAbout {

	private Map<String, URL> aboutUrls = new LinkedHashMap<String, URL>();

	public void addAboutUrl(String name, URL url) {
		aboutUrls.put(name, url);
	}

	public Map<String, URL> getAboutUrls() {
		return aboutUrls;
	}
}
