/* Stand-in for the gvSIG host: creates layers through the drivers registered by name. */
package com.iver.cit.gvsig.fmap.layers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.drivers.VectorialFileDriver;

public class LayerFactory {

	private static DriverManager driverManager = new DriverManager();

	public static DriverManager getDM() {
		return driverManager;
	}

	/**
	 * A file that the driver refuses gives an unavailable layer.
	 */
	public static FLayer createLayer(String layerName, String driverName, File file)
			throws ReflectiveOperationException {
		VectorialFileDriver driver = (VectorialFileDriver) driverManager.drivers.get(driverName)
				.newInstance();
		FLyrVect layer = new FLyrVect(new ReadableVectorial(driver));
		layer.setName(layerName);
		try {
			driver.open(file);
		} catch (DriverIOException e) {
			PluginServices.getLogger().warn(file + ": " + e.getMessage());
			layer.setAvailable(false);
		}
		return layer;
	}

	public static class DriverManager {

		private Map<String, Class> drivers = new HashMap<String, Class>();

		public void addDriver(File directory, String name, Class driverClass) {
			drivers.put(name, driverClass);
		}
	}
}
