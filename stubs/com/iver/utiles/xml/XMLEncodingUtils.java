/* Stand-in for the gvSIG host: the encoding named in an XML header. */
package com.iver.utiles.xml;

import java.io.IOException;
import java.io.InputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XMLEncodingUtils {

	private static final Pattern HEADER = Pattern
			.compile("\\A\\s*<\\?xml[^>]*?encoding\\s*=\\s*[\"']([^\"']+)[\"']");

	/**
	 * @return the encoding, or null where the header names none
	 */
	public static String getEncoding(InputStream in) {
		try {
			byte[] head = new byte[200];
			int length = in.read(head);
			Matcher m = HEADER.matcher(new String(head, 0, Math.max(length, 0), "ISO-8859-1"));
			return m.find() ? m.group(1) : null;
		} catch (IOException e) {
			return null;
		}
	}
}
