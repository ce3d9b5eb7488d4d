/* Stand-in for the gvSIG host: creates legends, and reads one from the XML of a .gvl file (format in README.md). */
package com.iver.cit.gvsig.fmap.rendering;

import java.awt.Color;

import com.hardcode.gdbms.engine.values.ValueFactory;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.layers.XMLException;
import com.iver.utiles.XMLEntity;

public class LegendFactory {

	/**
	 * This stub ignores shapeType, whereas gvSIG gives the new legend that shape type.
	 */
	public static VectorialLegend createVectorialIntervalLegend(int shapeType) {
		return new VectorialIntervalLegend();
	}

	public static VectorialLegend createVectorialUniqueValueLegend(int shapeType) {
		return new VectorialUniqueValueLegend();
	}

	public static Legend createFromXML(XMLEntity xml) throws XMLException {
		try {
			VectorialLegend legend = Class.forName(xml.getStringProperty("className"))
					.asSubclass(VectorialLegend.class).newInstance();
			legend.setFieldName(xml.getStringProperty("fieldName"));
			for (int i = 0; i < xml.getChildrenCount(); i++) {
				XMLEntity child = xml.getChild(i);
				String[] rgb = child.getStringProperty("color").split(",");
				FSymbol symbol = new FSymbol(1, new Color(Integer.parseInt(rgb[0].trim()),
						Integer.parseInt(rgb[1].trim()), Integer.parseInt(rgb[2].trim())));
				symbol.setSize(child.getIntProperty("size"));
				symbol.setDescription(child.getStringProperty("description"));
				Object key = null;
				if (child.contains("value"))
					key = ValueFactory.createValue(child.getDoubleProperty("value"));
				else if (child.contains("min"))
					key = new FInterval(child.getDoubleProperty("min"), child.getDoubleProperty("max"));
				legend.addSymbol(key, symbol);
			}
			return legend;
		} catch (Exception e) {
			throw new XMLException(e);
		}
	}
}
