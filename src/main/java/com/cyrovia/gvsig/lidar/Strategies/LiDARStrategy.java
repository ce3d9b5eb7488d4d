/*
 * Draws a vector layer's points straight onto the map image. For every record whose geometry
 * touches the view's adjusted extent, it looks up that record's legend symbol by index and fills a
 * square centred on the point's pixel. Only the layer and the size cap are fixed at construction.
 * The source, legend and transform are read again on each draw, so a legend set later is used on
 * the next draw.
 */
package com.cyrovia.gvsig.lidar.Strategies;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.operations.strategies.Strategy;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Draws each point of a LiDAR layer inside the view as a filled square in the
 * colour of its legend symbol, no wider than the maximum pixel size.
 */
public class LiDARStrategy implements Strategy {

	private FLyrVect lyrVect;
	private int maxPixelSize;

	public LiDARStrategy(FLyrVect lyrVect, int maxPixelSize) {
		this.lyrVect = lyrVect;
		this.maxPixelSize = maxPixelSize;
	}

	public void draw(BufferedImage image, Graphics2D g, ViewPort viewPort) throws DriverException {
		Rectangle2D extent = viewPort.getAdjustedExtent();
		AffineTransform toPixel = viewPort.getAffineTransform();
		ReadableVectorial source = lyrVect.getSource();
		VectorialLegend legend = lyrVect.getLegend();
		try {
			// Every record is read from the source on each draw, with no spatial index to skip
			// records outside the view.
			for (int i = 0; i < source.getShapeCount(); i++) {
				IGeometry geom = source.getShape(i);
				if (!geom.fastIntersects(extent.getMinX(), extent.getMinY(), extent.getWidth(),
						extent.getHeight()))
					continue;
				// A record whose legend has no symbol is left undrawn, for example a class that
				// the legend does not list.
				FSymbol symbol = legend.getSymbol(i);
				if (symbol == null)
					continue;
				// A point's bounds are a zero-size rectangle, so its corner is the point itself.
				Rectangle2D point = geom.getBounds2D();
				Point2D pixel = toPixel.transform(new Point2D.Double(point.getX(), point.getY()), null);
				// A symbol of size 3 with a cap of 1 gives a one-pixel square.
				int size = Math.min(symbol.getSize(), maxPixelSize);
				g.setColor(symbol.getColor());
				// The integer half-size centres the square: size 1 has offset 0 and fills exactly
				// the point's pixel, while size 5 starts 2 pixels left and up.
				g.fillRect((int) pixel.getX() - size / 2, (int) pixel.getY() - size / 2, size, size);
			}
		} catch (DriverIOException e) {
			// Read errors from the source are rethrown as the fmap DriverException that draw
			// declares.
			throw new DriverException(e);
		}
	}
}
