/* Stand-in for the gvSIG host: a collection of layers, nested collections too, that tells its listeners of each layer added. */
package com.iver.cit.gvsig.fmap.layers;

import java.util.ArrayList;
import java.util.List;

public class FLayers extends FLayer {

	private List<FLayer> layers = new ArrayList<FLayer>();
	private List<LayerCollectionListener> listeners = new ArrayList<LayerCollectionListener>();

	public void addLayer(FLayer layer) {
		layers.add(layer);
		for (LayerCollectionListener listener : listeners)
			listener.layerAdded(layer);
	}

	public int getLayersCount() {
		return layers.size();
	}

	public FLayer getLayer(int index) {
		return layers.get(index);
	}

	public void addLayerCollectionListener(LayerCollectionListener listener) {
		if (!listeners.contains(listener))
			listeners.add(listener);
	}
}
