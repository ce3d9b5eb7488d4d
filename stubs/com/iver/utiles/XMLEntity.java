/* Stand-in for the gvSIG host: properties and child entities, kept in an XmlTag. */
package com.iver.utiles;

import com.iver.utiles.xmlEntity.generate.XmlTag;

public class XMLEntity {

	private XmlTag tag;

	public XMLEntity() {
		this(new XmlTag());
	}

	public XMLEntity(XmlTag tag) {
		this.tag = tag;
	}

	public boolean contains(String key) {
		return tag.getProperties().containsKey(key);
	}

	public String getStringProperty(String key) {
		return tag.getProperties().get(key);
	}

	public int getIntProperty(String key) {
		return Integer.parseInt(getStringProperty(key));
	}

	public double getDoubleProperty(String key) {
		return Double.parseDouble(getStringProperty(key));
	}

	public boolean getBooleanProperty(String key) {
		return Boolean.parseBoolean(getStringProperty(key));
	}

	public void putProperty(String key, String value) {
		tag.getProperties().put(key, value);
	}

	public void putProperty(String key, int value) {
		putProperty(key, String.valueOf(value));
	}

	public int getChildrenCount() {
		return tag.getChildren().size();
	}

	public XMLEntity getChild(int index) {
		return new XMLEntity(tag.getChildren().get(index));
	}
}
