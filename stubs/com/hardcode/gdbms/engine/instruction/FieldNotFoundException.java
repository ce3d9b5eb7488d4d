/* Stand-in for the gvSIG host: a legend names a field that the table lacks. */
package com.hardcode.gdbms.engine.instruction;

public class FieldNotFoundException extends Exception {

	public FieldNotFoundException(String field) {
		super(field);
	}
}
