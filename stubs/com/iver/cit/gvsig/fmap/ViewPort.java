/* Stand-in for the gvSIG host: the extent shown in an image of fixed size, and the map-to-pixel transform. */
package com.iver.cit.gvsig.fmap;

import java.awt.Dimension;
import java.awt.geom.AffineTransform;
import java.awt.geom.Rectangle2D;

public class ViewPort {

	private Rectangle2D extent;
	/**
	 * The image size is fixed at 800 by 600 in this stub, unlike gvSIG, where the map control sets
	 * it.
	 */
	private Dimension imageSize = new Dimension(800, 600);

	public void setExtent(Rectangle2D extent) {
		this.extent = extent;
	}

	public Dimension getImageSize() {
		return imageSize;
	}

	/**
	 * The extent widened on one side so that it keeps the image's proportions.
	 */
	public Rectangle2D getAdjustedExtent() {
		double w = Math.max(extent.getWidth(), extent.getHeight() * imageSize.width / imageSize.height);
		double h = Math.max(extent.getHeight(), extent.getWidth() * imageSize.height / imageSize.width);
		return new Rectangle2D.Double(extent.getX() - (w - extent.getWidth()) / 2,
				extent.getY() - (h - extent.getHeight()) / 2, w, h);
	}

	public AffineTransform getAffineTransform() {
		Rectangle2D adjusted = getAdjustedExtent();
		double scale = imageSize.width / adjusted.getWidth();
		return new AffineTransform(scale, 0, 0, -scale, -adjusted.getMinX() * scale,
				adjusted.getMaxY() * scale);
	}
}
