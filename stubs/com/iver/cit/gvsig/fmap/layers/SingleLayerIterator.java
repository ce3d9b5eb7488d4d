/* Stand-in for the gvSIG host: walks every single layer of a collection, depth first. */
package com.iver.cit.gvsig.fmap.layers;

import java.util.ArrayList;
import java.util.List;

public class SingleLayerIterator {

	private List<FLayer> layers = new ArrayList<FLayer>();
	private int next;

	public SingleLayerIterator(FLayers root) {
		collect(root);
	}

	private void collect(FLayers collection) {
		for (int i = 0; i < collection.getLayersCount(); i++) {
			FLayer layer = collection.getLayer(i);
			if (layer instanceof FLayers)
				collect((FLayers) layer);
			else
				layers.add(layer);
		}
	}

	public boolean hasNext() {
		return next < layers.size();
	}

	public FLayer next() {
		return layers.get(next++);
	}
}
