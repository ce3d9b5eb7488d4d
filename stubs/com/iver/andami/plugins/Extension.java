/* Stand-in for the gvSIG host: an extension, created from config.xml and asked by the main frame for its menu state. */
package com.iver.andami.plugins;

public abstract class Extension {

	public abstract void initialize();

	public abstract void execute(String actionCommand);

	public abstract boolean isEnabled();

	public abstract boolean isVisible();
}
