/* Stand-in for the gvSIG host: a preferences page laid out in rows, which knows whether its text fields were edited. */
package com.iver.andami.preferences;

import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JPanel;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public abstract class AbstractPreferencePage extends JPanel implements IPreference {

	private boolean changed;

	private DocumentListener editListener = new DocumentListener() {
		public void insertUpdate(DocumentEvent e) {
			changed = true;
		}

		public void removeUpdate(DocumentEvent e) {
			changed = true;
		}

		public void changedUpdate(DocumentEvent e) {
			changed = true;
		}
	};

	public AbstractPreferencePage() {
		super(new GridLayout(0, 1));
	}

	public void addComponent(Component c) {
		addRow(c);
	}

	public void addComponent(Component c1, Component c2) {
		addRow(c1, c2);
	}

	private void addRow(Component... components) {
		JPanel row = new JPanel(new FlowLayout(FlowLayout.LEFT));
		for (Component c : components) {
			row.add(c);
			if (c instanceof JTextComponent)
				((JTextComponent) c).getDocument().addDocumentListener(editListener);
		}
		add(row);
	}

	public boolean hasChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}
}
