/* Stand-in for the gvSIG host: a table driver cannot read a value. */
package com.hardcode.gdbms.engine.data.driver;

public class DriverException extends Exception {

	public DriverException(Throwable cause) {
		super(cause);
	}
}
