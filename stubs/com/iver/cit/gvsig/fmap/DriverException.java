/* Stand-in for the gvSIG host: a layer or its data cannot be read. */
package com.iver.cit.gvsig.fmap;

public class DriverException extends Exception {

	public DriverException(String message) {
		super(message);
	}

	public DriverException(Throwable cause) {
		super(cause);
	}
}
