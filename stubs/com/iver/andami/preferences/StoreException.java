/* Stand-in for the gvSIG host: a preference page cannot store its values. */
package com.iver.andami.preferences;

public class StoreException extends Exception {

	public StoreException(String message) {
		super(message);
	}
}
