/*
 * Exercises the extension's preferences page through its Swing panel. Text fields are found by
 * walking the component tree: the first holds the legend path and the second the pixel size.
 * Stored values are read back through new LiDAR_Mapping objects, and the defaults are an empty
 * path and size 5.
 */
package com.cyrovia.gvsig.lidar.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.iver.andami.preferences.IPreference;
import com.iver.andami.preferences.StoreException;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;

import org.junit.Test;

public class Lidar_PreferencesTest {

	@Test
	public void storesTheTypedValuesAndRestoresTheDefaults() throws Exception {
		IPreference page = new LidarExtension().getPreferencesPage();
		List<JTextField> fields = textFields(page.getPanel(), new ArrayList<JTextField>());
		fields.get(0).setText("/data/ground.gvl");
		// The text is typed into the field, so the page must parse the pixel size as a number when
		// storing.
		fields.get(1).setText("7");
		page.storeValues();
		assertEquals("/data/ground.gvl", new LiDAR_Mapping().getPathLegend());
		assertEquals(7, new LiDAR_Mapping().getSizePixel());

		page.initializeDefaults();
		page.storeValues();
		assertEquals("", new LiDAR_Mapping().getPathLegend());
		assertEquals(5, new LiDAR_Mapping().getSizePixel());
	}

	@Test
	public void aSecondPageBuildsItsOwnFieldsAndRefusesAnEmptyPixelSize() throws Exception {
		// A page built first through the extension must not share its fields with the separate
		// Lidar_Preferences created next.
		new LidarExtension().getPreferencesPage().getPanel();
		IPreference page = new Lidar_Preferences();
		List<JTextField> fields = textFields(page.getPanel(), new ArrayList<JTextField>());
		// An empty pixel size is expected to make storeValues throw StoreException instead of
		// storing.
		fields.get(1).setText("");
		try {
			page.storeValues();
			fail();
		} catch (StoreException e) {
		}
	}

	private static List<JTextField> textFields(Container container, List<JTextField> found) {
		// The walk is depth-first, so fields come in the order the panel lays out its rows.
		for (Component c : container.getComponents()) {
			if (c instanceof JTextField)
				found.add((JTextField) c);
			else if (c instanceof Container)
				textFields((Container) c, found);
		}
		return found;
	}
}
