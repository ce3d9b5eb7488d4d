/* Stand-in for the gvSIG host: a map, its layers and its view port. */
package com.iver.cit.gvsig.fmap;

import com.iver.cit.gvsig.fmap.layers.FLayers;

public class MapContext {

	private FLayers layers = new FLayers();
	private ViewPort viewPort = new ViewPort();

	public FLayers getLayers() {
		return layers;
	}

	public ViewPort getViewPort() {
		return viewPort;
	}

	/**
	 * Empty in this stub, whereas gvSIG holds back layer events until endAtomicEvent.
	 */
	public void beginAtomicEvent() {
	}

	public void endAtomicEvent() {
	}
}
