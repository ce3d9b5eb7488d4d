/* Stand-in for the gvSIG host: an <xml-tag> element, its <property key=".." value=".."/> children and its nested <xml-tag>s. */
package com.iver.utiles.xmlEntity.generate;

import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

public class XmlTag {

	private Map<String, String> properties = new LinkedHashMap<String, String>();
	private List<XmlTag> children = new ArrayList<XmlTag>();

	public Map<String, String> getProperties() {
		return properties;
	}

	public List<XmlTag> getChildren() {
		return children;
	}

	public static Object unmarshal(Reader reader) throws MarshalException, ValidationException {
		try {
			return read(DocumentBuilderFactory.newInstance().newDocumentBuilder()
					.parse(new InputSource(reader)).getDocumentElement());
		} catch (Exception e) {
			throw new MarshalException(e);
		}
	}

	private static XmlTag read(Element element) {
		XmlTag tag = new XmlTag();
		for (Node node = element.getFirstChild(); node != null; node = node.getNextSibling()) {
			if (!(node instanceof Element))
				continue;
			Element child = (Element) node;
			if (child.getTagName().equals("property"))
				tag.properties.put(child.getAttribute("key"), child.getAttribute("value"));
			else if (child.getTagName().equals("xml-tag"))
				tag.children.add(read(child));
		}
		return tag;
	}
}
