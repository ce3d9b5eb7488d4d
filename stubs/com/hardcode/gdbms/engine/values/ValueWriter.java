/* Stand-in for the gvSIG host: how a value is written as text. */
package com.hardcode.gdbms.engine.values;

public class ValueWriter {

	public static final ValueWriter internalValueWriter = new ValueWriter();
}
