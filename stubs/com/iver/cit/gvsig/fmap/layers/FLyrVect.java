/* Stand-in for the gvSIG host: a vector layer read through its driver, with its legend and its drawing strategy. */
package com.iver.cit.gvsig.fmap.layers;

import java.awt.geom.Rectangle2D;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.operations.strategies.Strategy;
import com.iver.cit.gvsig.fmap.rendering.SingleSymbolLegend;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;

public class FLyrVect extends FLayer {

	private ReadableVectorial source;
	private VectorialLegend legend = new SingleSymbolLegend(new FSymbol(1));
	private Strategy strategy;

	public FLyrVect(ReadableVectorial source) {
		this.source = source;
	}

	public ReadableVectorial getSource() {
		return source;
	}

	public Rectangle2D getFullExtent() throws DriverException {
		if (!isAvailable())
			throw new DriverException(getName() + " is not available");
		return source.getDriver().getFullExtent();
	}

	public VectorialLegend getLegend() {
		return legend;
	}

	public void setLegend(VectorialLegend legend) throws FieldNotFoundException, DriverException {
		legend.setDataSource(source.getRecordset());
		this.legend = legend;
	}

	public Strategy getStrategy() {
		return strategy;
	}

	public void setStrategy(Strategy strategy) {
		this.strategy = strategy;
	}
}
