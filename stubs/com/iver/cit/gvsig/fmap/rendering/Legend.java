/* Stand-in for the gvSIG host: a legend. */
package com.iver.cit.gvsig.fmap.rendering;

import com.iver.cit.gvsig.fmap.layers.XMLException;

public interface Legend {

	Legend cloneLegend() throws XMLException;
}
