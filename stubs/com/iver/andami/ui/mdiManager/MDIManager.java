/* Stand-in for the gvSIG host: the MDI manager, reduced to its active window. */
package com.iver.andami.ui.mdiManager;

public class MDIManager {

	private IWindow activeWindow;

	public IWindow getActiveWindow() {
		return activeWindow;
	}

	public void setActiveWindow(IWindow window) {
		activeWindow = window;
	}
}
