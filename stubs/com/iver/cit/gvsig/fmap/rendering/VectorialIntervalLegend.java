/* Stand-in for the gvSIG host: the symbol of the interval that holds the value. */
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.Value;

public class VectorialIntervalLegend extends VectorialLegend {

	protected boolean matches(Object key, Value value) {
		return ((FInterval) key).isInInterval(value);
	}
}
