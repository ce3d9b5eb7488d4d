/* Stand-in for the gvSIG host: a driver cannot read its file. */
package com.iver.cit.gvsig.fmap.drivers;

public class DriverIOException extends Exception {

	public DriverIOException(String message) {
		super(message);
	}

	public DriverIOException(Throwable cause) {
		super(cause);
	}
}
