/* Stand-in for the gvSIG host: a point geometry. */
package com.iver.cit.gvsig.fmap.core;

import java.awt.geom.Rectangle2D;

public class FPoint2D implements IGeometry {

	private double x;
	private double y;

	public FPoint2D(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public boolean fastIntersects(double x, double y, double w, double h) {
		return this.x >= x && this.x <= x + w && this.y >= y && this.y <= y + h;
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(x, y, 0, 0);
	}
}
