/* Stand-in for the gvSIG host: a layer's table, handing on to its driver. */
package com.iver.cit.gvsig.fmap.layers;

import com.hardcode.gdbms.engine.data.driver.DriverException;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.drivers.VectorialFileDriver;

public class SelectableDataSource {

	private VectorialFileDriver driver;

	public SelectableDataSource(VectorialFileDriver driver) {
		this.driver = driver;
	}

	public long getRowCount() {
		return driver.getShapeCount();
	}

	public int getFieldIndexByName(String name) {
		for (int i = 0; i < driver.getFieldCount(); i++)
			if (driver.getFieldName(i).equals(name))
				return i;
		return -1;
	}

	public Value getFieldValue(long rowIndex, int fieldId) throws DriverException {
		return driver.getFieldValue(rowIndex, fieldId);
	}
}
