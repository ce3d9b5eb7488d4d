/* Stand-in for the gvSIG host: the symbol of the equal value. */
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.Value;

public class VectorialUniqueValueLegend extends VectorialLegend {

	protected boolean matches(Object key, Value value) {
		return key.equals(value);
	}
}
