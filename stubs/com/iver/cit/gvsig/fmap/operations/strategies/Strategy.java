/* Stand-in for the gvSIG host: how a layer draws itself. */
package com.iver.cit.gvsig.fmap.operations.strategies;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.ViewPort;

public interface Strategy {

	void draw(BufferedImage image, Graphics2D g, ViewPort viewPort) throws DriverException;
}
