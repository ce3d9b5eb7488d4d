/* Stand-in for the gvSIG host: a geometry of a layer. */
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.Rectangle2D;

public interface IGeometry {

	boolean fastIntersects(double x, double y, double w, double h);

	Rectangle2D getBounds2D();
}
