/* Stand-in for the gvSIG host: the host's button. */
package org.gvsig.gui.beans.swing;

public class JButton extends javax.swing.JButton {

	public JButton(String text) {
		super(text);
	}
}
