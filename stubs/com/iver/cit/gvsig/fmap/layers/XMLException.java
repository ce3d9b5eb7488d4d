/* Stand-in for the gvSIG host: a legend cannot be built from its XML or copied. */
package com.iver.cit.gvsig.fmap.layers;

public class XMLException extends Exception {

	public XMLException(Throwable cause) {
		super(cause);
	}
}
