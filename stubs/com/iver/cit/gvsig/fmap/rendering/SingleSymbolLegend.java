/* Stand-in for the gvSIG host: one symbol for every record. */
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;

public class SingleSymbolLegend extends VectorialLegend {

	public SingleSymbolLegend() {
	}

	public SingleSymbolLegend(FSymbol symbol) {
		addSymbol(null, symbol);
	}

	protected boolean matches(Object key, Value value) {
		return true;
	}
}
