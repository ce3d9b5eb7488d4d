/* Stand-in for the gvSIG host: an extension that has a preferences page. */
package com.iver.andami.preferences;

public interface IPreferenceExtension {

	IPreference getPreferencesPage();
}
