/* Stand-in for the gvSIG host: a view document, with its map and its overview map. */
package com.iver.cit.gvsig.project.documents.view;

import com.iver.cit.gvsig.fmap.MapContext;

public interface IProjectView {

	MapContext getMapContext();

	MapContext getMapOverViewContext();
}
