/* Stand-in for the gvSIG host: a View window; it is its own document. */
package com.iver.cit.gvsig.project.documents.view.gui;

import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.project.documents.view.IProjectView;

public class View implements IWindow, IProjectView {

	private MapContext mapContext = new MapContext();
	private MapContext mapOverViewContext = new MapContext();

	/**
	 * Returns this window itself here, whereas gvSIG returns a separate ProjectView.
	 */
	public IProjectView getModel() {
		return this;
	}

	public MapContext getMapContext() {
		return mapContext;
	}

	public MapContext getMapOverViewContext() {
		return mapOverViewContext;
	}
}
