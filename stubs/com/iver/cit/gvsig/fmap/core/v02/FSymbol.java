/* Stand-in for the gvSIG host: a symbol, its colour, size and description. */
package com.iver.cit.gvsig.fmap.core.v02;

import java.awt.Color;

public class FSymbol {

	private Color color;
	private int size = 3;
	private String description;

	public FSymbol(int symbolType) {
		this(symbolType, Color.BLACK);
	}

	/**
	 * This stub ignores symbolType, whereas gvSIG keeps the symbol type.
	 */
	public FSymbol(int symbolType, Color color) {
		this.color = color;
	}

	public Color getColor() {
		return color;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setSizeInPixels(boolean sizeInPixels) {
	}
}
