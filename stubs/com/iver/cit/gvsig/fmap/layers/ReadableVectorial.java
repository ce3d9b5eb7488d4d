/* Stand-in for the gvSIG host: a layer's source, handing on to its driver. */
package com.iver.cit.gvsig.fmap.layers;

import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.drivers.VectorialFileDriver;

public class ReadableVectorial {

	private VectorialFileDriver driver;

	public ReadableVectorial(VectorialFileDriver driver) {
		this.driver = driver;
	}

	/**
	 * Empty in this stub, whereas in gvSIG start and stop open and close the source.
	 */
	public void start() {
	}

	public void stop() {
	}

	public int getShapeCount() {
		return driver.getShapeCount();
	}

	public IGeometry getShape(int index) throws DriverIOException {
		return driver.getShape(index);
	}

	public SelectableDataSource getRecordset() {
		return new SelectableDataSource(driver);
	}

	public VectorialFileDriver getDriver() {
		return driver;
	}
}
