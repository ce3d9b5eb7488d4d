/* Stand-in for the gvSIG host: a file chooser's filter for folders and the files of one extension. */
package com.iver.utiles;

import java.io.File;

import javax.swing.filechooser.FileFilter;

public class GenericFileFilter extends FileFilter {

	private String extension;
	private String description;

	public GenericFileFilter(String extension, String description) {
		this.extension = extension;
		this.description = description;
	}

	public boolean accept(File f) {
		return f.isDirectory() || f.getName().toLowerCase().endsWith("." + extension.toLowerCase());
	}

	public String getDescription() {
		return description;
	}
}
