/* Stand-in for the gvSIG host: a listener of a layer collection. */
package com.iver.cit.gvsig.fmap.layers;

public interface LayerCollectionListener {

	void layerAdded(FLayer layer);
}
