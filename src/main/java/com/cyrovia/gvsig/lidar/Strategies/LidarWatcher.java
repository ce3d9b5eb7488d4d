/*
 * Single shared listener for layer collections. When an added layer is read by LiDARDriver, it
 * asks the main frame to re-query every extension.
 */
package com.cyrovia.gvsig.lidar.Strategies;

import com.cyrovia.gvsig.lidar.drivers.LiDARDriver;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.LayerCollectionListener;

/**
 * Refreshes the host's controls when a LiDAR layer is added, so that the
 * extension's isVisible() gives it a LiDARStrategy at once.
 */
public class LidarWatcher implements LayerCollectionListener {

	private static final LidarWatcher instance = new LidarWatcher();

	private LidarWatcher() {
	}

	public static LidarWatcher getInstance() {
		return instance;
	}

	public void layerAdded(FLayer layer) {
		// Layers of other kinds are ignored, so adding them causes no refresh.
		if (LiDARDriver.isLidarLayer(layer))
			PluginServices.getMainFrame().enableControls();
	}
}
