/* Stand-in for the gvSIG host: creates values. */
package com.hardcode.gdbms.engine.values;

public class ValueFactory {

	public static Value createValue(int n) {
		return new Value(Integer.valueOf(n));
	}

	public static Value createValue(double n) {
		return new Value(Double.valueOf(n));
	}
}
