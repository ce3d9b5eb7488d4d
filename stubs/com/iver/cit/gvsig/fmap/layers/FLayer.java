/* Stand-in for the gvSIG host: a layer of a map. */
package com.iver.cit.gvsig.fmap.layers;

import java.awt.geom.Rectangle2D;

import com.iver.cit.gvsig.fmap.DriverException;

public class FLayer {

	private String name;
	private boolean available = true;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isAvailable() {
		return available;
	}

	public void setAvailable(boolean available) {
		this.available = available;
	}

	public Rectangle2D getFullExtent() throws DriverException {
		return null;
	}
}
