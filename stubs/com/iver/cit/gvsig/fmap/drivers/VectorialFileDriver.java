/* Stand-in for the gvSIG host: a driver that reads a file as a table of shapes. */
package com.iver.cit.gvsig.fmap.drivers;

import java.awt.geom.Rectangle2D;
import java.io.File;

import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.IGeometry;

public interface VectorialFileDriver {

	void open(File file) throws DriverIOException;

	int getShapeCount();

	IGeometry getShape(int index) throws DriverIOException;

	Rectangle2D getFullExtent();

	int getFieldCount();

	String getFieldName(int fieldId);

	Value getFieldValue(long rowIndex, int fieldId) throws DriverException;
}
