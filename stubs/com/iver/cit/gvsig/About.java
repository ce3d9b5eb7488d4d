/* Stand-in for the gvSIG host: the host's About extension, which holds the About panel. */
package com.iver.cit.gvsig;

import com.iver.andami.plugins.Extension;
import com.iver.cit.gvsig.gui.panels.FPanelAbout;

public class About extends Extension {

	private FPanelAbout aboutPanel = new FPanelAbout();

	public FPanelAbout getAboutPanel() {
		return aboutPanel;
	}

	public void initialize() {
	}

	public void execute(String actionCommand) {
	}

	public boolean isEnabled() {
		return true;
	}

	public boolean isVisible() {
		return true;
	}
}
