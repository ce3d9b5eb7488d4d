/* Stand-in for the gvSIG host: a numeric value of a table; equal values have equal numbers. */
package com.hardcode.gdbms.engine.values;

public class Value {

	private Number number;

	Value(Number number) {
		this.number = number;
	}

	public double doubleValue() {
		return number.doubleValue();
	}

	/**
	 * Ignores the writer and prints the number; gdbms values format their text through it.
	 */
	public String getStringValue(ValueWriter writer) {
		return number.toString();
	}

	public boolean equals(Object o) {
		return o instanceof Value && ((Value) o).doubleValue() == doubleValue();
	}

	public int hashCode() {
		return Double.valueOf(doubleValue()).hashCode();
	}
}
