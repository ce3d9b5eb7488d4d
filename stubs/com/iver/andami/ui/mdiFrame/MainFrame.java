/* Stand-in for the gvSIG host: the main frame, whose menus follow what each extension answers. */
package com.iver.andami.ui.mdiFrame;

import java.awt.Component;
import java.util.Locale;

import com.iver.andami.PluginServices;
import com.iver.andami.plugins.Extension;

public class MainFrame extends Component {

	public MainFrame() {
		setLocale(Locale.getDefault());
	}

	/**
	 * Only prints each extension's answers; gvSIG's frame updates its menus and tools from them.
	 */
	public void enableControls() {
		for (Extension extension : PluginServices.getExtensions()) {
			boolean visible = extension.isVisible();
			System.out.println(extension.getClass().getSimpleName() + ": visible " + visible
					+ ", enabled " + extension.isEnabled());
		}
	}
}
