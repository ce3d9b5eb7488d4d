/* Stand-in for the gvSIG host: an interval of values, bounds included. */
package com.iver.cit.gvsig.fmap.rendering;

import com.hardcode.gdbms.engine.values.Value;

public class FInterval {

	private double min;
	private double max;

	public FInterval(double min, double max) {
		this.min = min;
		this.max = max;
	}

	public double getMin() {
		return min;
	}

	public double getMax() {
		return max;
	}

	public boolean isInInterval(Value value) {
		return min <= value.doubleValue() && value.doubleValue() <= max;
	}
}
