/* Stand-in for the gvSIG host: a page of the preferences dialog. */
package com.iver.andami.preferences;

import javax.swing.ImageIcon;
import javax.swing.JPanel;

public interface IPreference {

	String getTitle();

	JPanel getPanel();

	ImageIcon getIcon();

	void initializeDefaults();

	void storeValues() throws StoreException;

	boolean isValueChanged();

	void setChangesApplied();
}
