/* Stand-in for the gvSIG host: a legend that gives each record of a layer's table the symbol of the first key its field's value matches, else the default symbol when it is in use. */
package com.iver.cit.gvsig.fmap.rendering;

import java.util.ArrayList;
import java.util.List;

import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.hardcode.gdbms.engine.values.Value;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;
import com.iver.cit.gvsig.fmap.layers.XMLException;

public abstract class VectorialLegend implements Legend, Cloneable {

	private String fieldName;
	private List<Object> keys = new ArrayList<Object>();
	private List<FSymbol> symbols = new ArrayList<FSymbol>();
	private FSymbol defaultSymbol = new FSymbol(1);
	private boolean useDefaultSymbol;
	private SelectableDataSource dataSource;
	private int field;

	protected abstract boolean matches(Object key, Value value);

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public void addSymbol(Object key, FSymbol symbol) {
		keys.add(key);
		symbols.add(symbol);
	}

	public FSymbol[] getSymbols() {
		return symbols.toArray(new FSymbol[symbols.size()]);
	}

	public void clear() {
		keys.clear();
		symbols.clear();
	}

	public void useDefaultSymbol(boolean useDefaultSymbol) {
		this.useDefaultSymbol = useDefaultSymbol;
	}

	public void setDataSource(SelectableDataSource dataSource) throws FieldNotFoundException {
		if (fieldName != null && (field = dataSource.getFieldIndexByName(fieldName)) < 0)
			throw new FieldNotFoundException(fieldName);
		this.dataSource = dataSource;
	}

	public FSymbol getSymbol(int recordIndex) throws DriverException {
		try {
			Value value = fieldName == null ? null : dataSource.getFieldValue(recordIndex, field);
			for (int i = 0; i < keys.size(); i++)
				if (matches(keys.get(i), value))
					return symbols.get(i);
		} catch (com.hardcode.gdbms.engine.data.driver.DriverException e) {
			throw new DriverException(e);
		}
		return useDefaultSymbol ? defaultSymbol : null;
	}

	public Legend cloneLegend() throws XMLException {
		try {
			VectorialLegend copy = (VectorialLegend) clone();
			copy.keys = new ArrayList<Object>(keys);
			copy.symbols = new ArrayList<FSymbol>(symbols);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new XMLException(e);
		}
	}
}
