/*
 * Adds gvSIG menu actions that restyle the LiDAR point layers of the active view. Each action
 * builds one legend: a single default symbol, a class-by-class unique-value legend, a legend read
 * from a .gvl file in the preferences, or a grey ramp of intervals for Z or Intensity computed
 * from sampled values. The legend is then cloned onto every LiDAR layer. isEnabled and isVisible
 * report whether the active View holds an available LiDAR layer. isVisible also installs the LiDAR
 * drawing strategy and the shared layer watcher on the view's map and overview contexts, so
 * checking visibility keeps layers ready to draw.
 */
package com.cyrovia.gvsig.lidar.extensions;

import com.cyrovia.gvsig.lidar.Strategies.LiDARStrategy;
import com.cyrovia.gvsig.lidar.Strategies.LidarWatcher;
import com.cyrovia.gvsig.lidar.drivers.LiDARDriver;
import com.hardcode.gdbms.engine.instruction.FieldNotFoundException;
import com.hardcode.gdbms.engine.values.ValueFactory;
import com.hardcode.gdbms.engine.values.ValueWriter;
import com.iver.andami.PluginServices;
import com.iver.andami.plugins.Extension;
import com.iver.andami.preferences.IPreference;
import com.iver.andami.preferences.IPreferenceExtension;
import com.iver.andami.ui.mdiManager.IWindow;
import com.iver.cit.gvsig.About;
import com.iver.cit.gvsig.fmap.DriverException;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.core.IGeometry;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.drivers.DriverIOException;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.fmap.layers.ReadableVectorial;
import com.iver.cit.gvsig.fmap.layers.SelectableDataSource;
import com.iver.cit.gvsig.fmap.layers.SingleLayerIterator;
import com.iver.cit.gvsig.fmap.layers.XMLException;
import com.iver.cit.gvsig.fmap.rendering.FInterval;
import com.iver.cit.gvsig.fmap.rendering.Legend;
import com.iver.cit.gvsig.fmap.rendering.LegendFactory;
import com.iver.cit.gvsig.fmap.rendering.SingleSymbolLegend;
import com.iver.cit.gvsig.fmap.rendering.VectorialIntervalLegend;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;
import com.iver.cit.gvsig.fmap.rendering.VectorialUniqueValueLegend;
import com.iver.cit.gvsig.gui.panels.FPanelAbout;
import com.iver.cit.gvsig.project.documents.view.IProjectView;
import com.iver.cit.gvsig.project.documents.view.gui.View;
import com.iver.utiles.XMLEntity;
import com.iver.utiles.xml.XMLEncodingUtils;
import com.iver.utiles.xmlEntity.generate.XmlTag;

import java.awt.Color;
import java.awt.Component;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.text.NumberFormat;
import java.util.ArrayList;

import javax.swing.JOptionPane;

import org.exolab.castor.xml.MarshalException;
import org.exolab.castor.xml.ValidationException;

/**
 *
 * This class is used to handle the menu extension actions.
 *
 */
@SuppressWarnings("unchecked")
public class LidarExtension extends Extension implements
		IPreferenceExtension {

	/**
	 * One static preference page instance, shared by every instance of this extension and returned
	 * unchanged by getPreferencesPage.
	 */
	private static final IPreference thePreferencePage = new Lidar_Preferences();

	/**
	 * @see com.iver.andami.plugins.IExtension#initialize()
	 */
	public void initialize() {

		// Añadimos el driver al dm
		LayerFactory.getDM().addDriver(
				PluginServices.getPluginServices(this).getPluginDirectory(),
				"gvSIG LIDAR driver", LiDARDriver.class);

		// Añadimos el panel "Acerca de" de la extensión
		About about = (About) PluginServices.getExtension(About.class);
		// The about panel is taken from the About extension, so that extension must already be
		// loaded when this runs.
		FPanelAbout panelAbout = about.getAboutPanel();
		// about.html is looked up through this class's class loader, so it is resolved from the
		// plugin's own resources.
		URL aboutURL = this.getClass().getClassLoader().getResource("about.html");
		panelAbout.addAboutUrl("CyroviaOpenLidar", aboutURL);
	}

	/**
	 * @see com.iver.andami.plugins.IExtension#execute(java.lang.String)
	 */
	public void execute(String actionCommand) {

		// Action commands are matched ignoring case; an unrecognised command does nothing.
		if (actionCommand.equalsIgnoreCase("Z_LEGEND")) {
			zLegend();
		} else if (actionCommand.equalsIgnoreCase("CLASIFICACION_LEGEND")) {
			clasificationLegend();
		} else if (actionCommand.equalsIgnoreCase("INTENSITY_LEGEND")) {
			intensityLegend();
		} else if (actionCommand.equalsIgnoreCase("PREFER_LEGEND")) {
			PreferenceLegend();
		} else if (actionCommand.equalsIgnoreCase("DEFAULT_LEGEND")) {
			defaultLegend();
		}
	}

	/**
	 * Colorea la capa por el campo intensity
	 *
	 */
	private void intensityLegend() {
		// Same sampling and ramp as the Z legend, but intervalLegend clamps the lower bound of the
		// range at zero for this field.
		intervalLegend("Intensity");
	}

	/**
	 * Colorea la capa por el campo z
	 *
	 */
	private void zLegend() {
		intervalLegend("Z");
	}

	/**
	 *
	 * Coloca la leyenda de extensión por Defecto
	 *
	 */
	private void defaultLegend() {

		// The cast assumes the active window is a View; isEnabled only returns true in that case.
		View vista = (View) PluginServices.getMDIManager().getActiveWindow();
		MapContext mapContext = vista.getModel().getMapContext();
		FLayers layers = mapContext.getLayers();

		// Brackets the legend changes so map listeners receive them as one atomic event.
		mapContext.beginAtomicEvent();
		AplyDefaultLeyend(layers);

		mapContext.endAtomicEvent();

	}

	/**
	 * Aplica la leyenda por defecto a las capas de una extensión de LiDAR
	 *
	 * @param layers
	 *            Capas del MapaContext
	 */
	private void AplyDefaultLeyend(FLayers layers) {

		// Only layers for which LiDARDriver.isLidarLayer is true are changed; other layers keep
		// their legends.
		SingleLayerIterator it = new SingleLayerIterator(layers);
		while (it.hasNext()) {
			FLayer lyr = it.next();

			if (!LiDARDriver.isLidarLayer(lyr))
				continue;

			FLyrVect lyrVect;
			try {
				lyrVect = (FLyrVect) lyr;
				// A new symbol and legend are built for each layer, so no two layers share a
				// legend object.
				FSymbol s = new FSymbol(1);
				s.setSize(5);
				SingleSymbolLegend legend = new SingleSymbolLegend(s);
				lyrVect.setLegend(legend);
			} catch (FieldNotFoundException e) {
				// A failure on one layer is printed and the loop moves on to the remaining layers.
				e.printStackTrace();
			} catch (DriverException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 * Lee la leyenda de las preferencias en la ruta indicada
	 *
	 */
	private void PreferenceLegend() {

		Legend legend = null;

		LiDAR_Mapping lm = new LiDAR_Mapping();
		// The legend path comes from the plugin preferences held by LiDAR_Mapping.
		String preferLegend = lm.getPathLegend();

		File file = new File(preferLegend);

		// A missing path, or one that names a directory, ends the action silently with nothing
		// changed.
		if (!file.isFile())
			return;

		View vista = (View) PluginServices.getMDIManager().getActiveWindow();
		MapContext mapContext = vista.getModel().getMapContext();
		FLayers layers = mapContext.getLayers();

		// Only the exact suffixes .gvl and .GVL are accepted; any other file, including mixed case
		// such as .Gvl, is ignored without a message.
		if (file.getPath().endsWith(".gvl") || file.getPath().endsWith(".GVL")) {
			legend = readLegend(file);
			// readLegend has already reported the problem to the user, so the method simply stops
			// here.
			if (legend == null)
				return;

			mapContext.beginAtomicEvent();
			// Aplicamos la leyenda a todas las capas
			SingleLayerIterator it = new SingleLayerIterator(layers);
			while (it.hasNext()) {
				FLayer lyr = it.next();
				// Each LiDAR layer receives its own clone of the loaded legend through aplyLegend.
				if (LiDARDriver.isLidarLayer(lyr))
					aplyLegend(lyr, legend);
			}
			mapContext.endAtomicEvent();

			return;
		}

	}

	/**
	 * Colorea los puntos por el atributo CLASIFICACION
	 *
	 */
	private void clasificationLegend() {

		// Points are keyed on the integer value of this field; classes 0 to 9 and 12 get a symbol.
		String fieldName = "Classification";

		VectorialUniqueValueLegend legend = null;

		View vista = (View) PluginServices.getMDIManager().getActiveWindow();
		MapContext mapContext = vista.getModel().getMapContext();
		FLayers layers = mapContext.getLayers();

		FLyrVect lyr = null;
		// Cleared before use so that the legend holds only the symbols added below.
		legend = (VectorialUniqueValueLegend) LegendFactory
				.createVectorialUniqueValueLegend(1);
		legend.clear();
		legend.setFieldName(fieldName);

		FSymbol mySymbol = null;

		// Class labels are localised text looked up by key; classes 0 and 1 share black.
		mySymbol = setSymbol(PluginServices.getText(null, "Class0"), new Color(
				0, 0, 0));
		legend.addSymbol(ValueFactory.createValue(0), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class1"), new Color(
				0, 0, 0));
		legend.addSymbol(ValueFactory.createValue(1), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class2"), new Color(
				153, 0, 0));
		legend.addSymbol(ValueFactory.createValue(2), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class3"), new Color(
				153, 255, 153));
		legend.addSymbol(ValueFactory.createValue(3), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class4"), new Color(
				0, 204, 0));
		legend.addSymbol(ValueFactory.createValue(4), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class5"), new Color(
				0, 153, 0));
		legend.addSymbol(ValueFactory.createValue(5), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class6"), new Color(
				255, 0, 0));
		legend.addSymbol(ValueFactory.createValue(6), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class7"), new Color(
				102, 0, 102));
		legend.addSymbol(ValueFactory.createValue(7), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class8"), new Color(
				255, 0, 204));
		legend.addSymbol(ValueFactory.createValue(8), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class9"), new Color(
				51, 102, 255));
		legend.addSymbol(ValueFactory.createValue(9), mySymbol);

		mySymbol = setSymbol(PluginServices.getText(null, "Class12"), new Color(
				153, 255, 204));
		legend.addSymbol(ValueFactory.createValue(12), mySymbol);

		// Walks only the direct children of the root collection by index, unlike the other
		// actions, which use SingleLayerIterator.
		for (int i = 0; i < layers.getLayersCount(); i++) {
			if (LiDARDriver.isLidarLayer(layers.getLayer(i))) {
				try {

					lyr = (FLyrVect) layers.getLayer(i);
					// Cloning gives each layer an independent legend, so a later edit to one
					// layer's legend leaves the others unchanged.
					VectorialUniqueValueLegend c = (VectorialUniqueValueLegend) legend
							.cloneLegend();
					lyr.setLegend(c);
				} catch (FieldNotFoundException e) {
					e.printStackTrace();
				} catch (DriverException e) {
					e.printStackTrace();
				} catch (XMLException e) {
					e.printStackTrace();
				}
			}
		}
	}


	/**
	 * Aplica una leyenda a la FLayer
	 *
	 * @param layer
	 * @param leyenda
	 */
	private void aplyLegend(FLayer layer, Legend leyenda) {

		// Only vector layers can take the legend; any other layer passed in is left as it is.
		if (layer instanceof FLyrVect) {
			try {
				FLyrVect lyrVect = (FLyrVect) layer;
				// Each layer gets its own clone, so the shared source legend is never attached to
				// a layer itself.
				lyrVect.setLegend((VectorialLegend) leyenda.cloneLegend());
			} catch (FieldNotFoundException e) {
				e.printStackTrace();
			} catch (DriverException e) {
				e.printStackTrace();
			} catch (XMLException e) {
				e.printStackTrace();
			}
		}
	}


	/**
	 *
	 * Colorea las capas LiDAR por intervalos del campo indicado, a partir de
	 * muestras tomadas en la vista actual
	 *
	 *
	 * @param fieldName
	 *
	 */
	private void intervalLegend(String fieldName) {

		VectorialIntervalLegend legend = null;
		FInterval[] arrayIntervalos = null;
		int LidarLayerCount = 0;
		// Row stride used when sampling; the default of 1 reads every row.
		long inc = 1;
		double mean = 0;
		double desviacion = 0;
		double muestra = 0;
		ArrayList muestras = new ArrayList();

		View vista = (View) PluginServices.getMDIManager().getActiveWindow();
		MapContext mapContext = vista.getModel().getMapContext();
		FLayers layers = mapContext.getLayers();

		// The adjusted extent of the viewport is the area used both to count layers and to filter
		// sampled points.
		Rectangle2D extentView = mapContext.getViewPort().getAdjustedExtent();
		FLayer lyr = null;

		// Calculamos el número de capas LiDAR que intersectan la vista. Nos
		// servirá para muestrear más o menos puntos por cada capa
		SingleLayerIterator it = new SingleLayerIterator(layers);
		// First pass: counts LiDAR layers whose full extent intersects the view. A layer whose
		// extent cannot be read is not counted.
		while (it.hasNext()) {
			lyr = it.next();
			if (!LiDARDriver.isLidarLayer(lyr))
				continue;

			try {
				Rectangle2D extentLayer = lyr.getFullExtent();
				if (extentLayer.intersects(extentView)) {
					LidarLayerCount++;
				}
			} catch (DriverException e1) {
				e1.printStackTrace();
			}
		}

		// No LiDAR layer in view: nothing to sample, so no legend is built and no message is
		// shown.
		if (LidarLayerCount == 0)
			return;

		/*
		 * Creamos un vector con las muestras de todas las capas. Tomaremos un
		 * máximo de muestras igual a 5000. Si hay varias. capas se repartirá
		 * entre todas estas 5000 muestras
		 */
		long NumPointsByLayer = 5000 / LidarLayerCount;

		// The budget of 5000 samples is split evenly, e.g. 2 layers in view give 2500 per layer
		// and 3 give 1666.
		SingleLayerIterator it1 = new SingleLayerIterator(layers);

		while (it1.hasNext()) {

			lyr = it1.next();

			if (!LiDARDriver.isLidarLayer(lyr)) {
				continue;
			}

			ReadableVectorial rvLidar = null;
			try {
				FLyrVect lyrVect = (FLyrVect) lyr;
				rvLidar = lyrVect.getSource();
				// The source is opened before reading rows and shapes; the finally block stops it
				// again on every path.
				rvLidar.start();

				SelectableDataSource ds = rvLidar.getRecordset();

				Rectangle2D extentLayer = lyrVect.getFullExtent();
				if (extentLayer.intersects(extentView)) {

					// Fast path: for Z with a LiDAR driver and the whole layer inside the view,
					// only the header's minimum and maximum Z are used as samples. Otherwise rows
					// are sampled one by one.
					LiDARDriver ld = (LiDARDriver) rvLidar.getDriver();


					// Si no hemos seleccionado z o no hay driver o no está la
					// capa completa en la vista seguiremos el algoritmo normal
					if (!fieldName.equals("Z")
							|| ld == null
							|| !extentView.contains(extentLayer)) {

						// Column index of the requested field in the recordset.
						int campo = ds.getFieldIndexByName(fieldName);

						// Stride between sampled rows, e.g. 1,000,000 rows with 2500 per layer
						// gives 400, so rows 0, 400, 800 and so on are read; 1000 rows give 0,
						// raised to 1.
						inc = ds.getRowCount() / NumPointsByLayer;
						if (inc < 1)
							inc = 1;
						for (long j = 0; j < ds.getRowCount(); j = j + inc) {
							// The row index is narrowed to int because getShape takes an int.
							IGeometry geom = rvLidar.getShape((int) j);

							if (geom.fastIntersects(extentView.getMinX(),
									extentView.getMinY(),
									extentView.getWidth(),
									extentView.getHeight())) {

								// Only points whose geometry intersects the view contribute; the
								// value is written as text with the internal writer and then
								// parsed as a double.
								muestra = Double.parseDouble(ds.getFieldValue(
										j, campo).getStringValue(
										ValueWriter.internalValueWriter));

								muestras.add(new Double(muestra));

							}
						}
					} else {
						// Two samples per layer, e.g. min Z 100 and max Z 200. If this is the only
						// layer, the mean is 150, the deviation is 50 and the range is 0 to 300.
						muestra = ld.getLidarHeader().getMinZ();
						muestras.add(new Double(muestra));
						muestra = ld.getLidarHeader().getMaxZ();
						muestras.add(new Double(muestra));
					}
				}

			} catch (DriverIOException e) {
				e.printStackTrace();
			} catch (DriverException e) {
				e.printStackTrace();
			} catch (com.hardcode.gdbms.engine.data.driver.DriverException e) {
				e.printStackTrace();
			} catch (RuntimeException e) {
				// Runtime failures while sampling a layer are also printed, so one bad layer does
				// not stop the others.
				e.printStackTrace();
			} finally {
				if (rvLidar != null)
					rvLidar.stop();
			}
		}


		// No samples can occur even when layers intersect the view, when no sampled point lies
		// inside it; the user is then told the zoom is unsuitable.
		if (muestras.size() > 0) {

			// Endpoints of the grey ramp running from dark to light across the intervals.
			Color startColor = new Color(20, 20, 20);
			Color endColor = new Color(230, 230, 230);

			for (int i = 0; i < muestras.size(); i++) {
				muestra = ((Double) muestras.get(i)).doubleValue();
				mean = mean + muestra;
			}

			// Arithmetic mean of every sample from every layer.
			mean = mean / muestras.size();

			for (int i = 0; i < muestras.size(); i++) {
				muestra = ((Double) muestras.get(i)).doubleValue();
				// Spread is the mean absolute deviation, not the standard deviation, e.g. samples
				// 10, 20, 30 give mean 20 and deviation (10+0+10)/3 ≈ 6.67.
				desviacion = desviacion + Math.abs(muestra - mean);
			}

			desviacion = desviacion / muestras.size();

			// Intensity is not allowed to start below zero, e.g. mean 20 and deviation 10 give
			// -10, so the range becomes 0 to 50.
			if (fieldName.equals("Intensity")) {
				double min = 0;
				if (mean - (3 * desviacion) > 0)
					min = mean - (3 * desviacion);

				arrayIntervalos = calculateEqualIntervals(100, min, mean + (3
						* desviacion), fieldName);

			} else {
				// Any other field uses mean ± 3 deviations, split into 100 equal intervals.
				arrayIntervalos = calculateEqualIntervals(100, mean
						- (3 * desviacion), mean + (3 * desviacion), fieldName);
			}

			// Interval labels show at most two decimals in the default locale.
			NumberFormat numberFormat = NumberFormat.getInstance();
			numberFormat.setMaximumFractionDigits(2);

			int r = startColor.getRed();
			int g = startColor.getGreen();
			int b = startColor.getBlue();

			// Integer step per interval, e.g. (230 - 20) / 100 = 2. The last of the 100 colours is
			// therefore 20 + 99 × 2 = 218, not 230.
			int stepR = (endColor.getRed() - r) / arrayIntervalos.length;
			int stepG = (endColor.getGreen() - g) / arrayIntervalos.length;
			int stepB = (endColor.getBlue() - b) / arrayIntervalos.length;

			legend = (VectorialIntervalLegend) LegendFactory
					.createVectorialIntervalLegend(1);

			// The legend is cleared, then told to use its default symbol, before the interval
			// symbols are added.
			legend.clear();
			// Activamos el símbolo por defecto
			legend.useDefaultSymbol(true);
			legend.setFieldName(fieldName);

			FInterval elIntervalo = null;
			Color c;
			for (int i = 0; i < arrayIntervalos.length; i++) {
				elIntervalo = arrayIntervalos[i];

				// The colour is taken before the step is added, so the first interval gets exactly
				// the start colour.
				c = new Color(r, g, b);

				FSymbol intervalSymbol = new FSymbol(1, c);
				intervalSymbol.setDescription(numberFormat
						.format(elIntervalo.getMin())
						+ " - "
						+ numberFormat.format(
								elIntervalo.getMax()));
				intervalSymbol.setSize(3);
				intervalSymbol.setSizeInPixels(true);

				// Channels advance after each interval, producing a linear grey ramp.
				r = r + stepR;
				g = g + stepG;
				b = b + stepB;
				legend.addSymbol(elIntervalo, intervalSymbol);
			}

			SingleLayerIterator it3 = new SingleLayerIterator(layers);

			// The whole batch of legend changes is grouped into a single atomic event on the map
			// context.
			mapContext.beginAtomicEvent();

			// Aplicamos la leyenda a todas las capas

			while (it3.hasNext()) {
				lyr = it3.next();
				if (LiDARDriver.isLidarLayer(lyr)) {
					aplyLegend(lyr, legend);
				}
			}
			mapContext.endAtomicEvent();
		} else {
			// Shown with no parent component; the message text is looked up from the localisation
			// key.
			JOptionPane.showMessageDialog(null, PluginServices.getText(this,
					"zoomInadecuado"));
		}
	}

	/**
	 * Divide el rango [min, max] en intervalos de paso entero.
	 *
	 * @param min
	 * @param max
	 * @return los intervalos calculados
	 */
	FInterval[] calculateNaturalIntervals(int numIntervals, double min,
			double max, String currentShapeLayerFieldName) {

		// The step is truncated to an integer. While it is below 1, the range is widened by 1 on
		// each side, e.g. 0 to 50 with 100 intervals becomes -25 to 75, step 1.
		int step = (int) ((max - min) / numIntervals);
		while (step < 1) {
			max++;
			min--;
			step = (int) ((max - min) / numIntervals);
		}

		FInterval[] theIntervalArray;
		int i;

		// With more than one interval, bounds follow min + i × step, each cast to int.
		if (numIntervals > 1) {
			theIntervalArray = new FInterval[numIntervals];
			theIntervalArray[0] = new FInterval((int) min, (int) (min + step));
			for (i = 1; i < (numIntervals - 1); i++) {
				theIntervalArray[i] = new FInterval((int) (min + (i * step)),
						(int) (min + ((i + 1) * step)));
			}
			// The loop leaves i at numIntervals - 1, so the last interval runs from min + i × step
			// up to max, e.g. 74 to 75 in the example above.
			theIntervalArray[numIntervals - 1] = new FInterval(
					(int) (min + (i * step)), (int) max);

		} else {
			theIntervalArray = new FInterval[1];
			theIntervalArray[0] = new FInterval((int) min, (int) max);
		}
		return theIntervalArray;
	}

	/**
	 * Divide el rango [min, max] en intervalos iguales; el primero y el
	 * último quedan abiertos hacia los extremos.
	 *
	 * @param min
	 * @param max
	 * @return los intervalos calculados
	 */
	public static FInterval[] calculateEqualIntervals(int numIntervals,
			double min, double max, String currentShapeLayerFieldName) {

		FInterval[] theIntervalArray = new FInterval[numIntervals];
		int i;

		// Equal real-valued step, e.g. min 0, max 100 and 100 intervals give step 1.
		double step = (max - min) / numIntervals;
		if (numIntervals > 1) {
			// The first interval starts at a fixed large negative constant, so values below min
			// still land in it.
			theIntervalArray[0] = new FInterval(-2147483645, min + step);
			for (i = 1; i < (numIntervals - 1); i++) {
				theIntervalArray[i] = new FInterval(min + (i * step), min
						+ ((i + 1) * step));
			}
			// The last interval ends at Integer.MAX_VALUE, so values above max fall into it; with
			// step 1 it starts at 99.
			theIntervalArray[numIntervals - 1] = new FInterval(min
					+ ((numIntervals - 1) * step), Integer.MAX_VALUE);
		} else {
			// A single interval covers exactly [min, max] with no open ends.
			theIntervalArray[0] = new FInterval(min, max);
		}

		return theIntervalArray;
	}

	/**
	 * Builds a point symbol in the given colour, with the label used as its legend text and a size
	 * of 3 pixels.
	 */
	private FSymbol setSymbol(String nameSymbol, Color c) {
		FSymbol mySymbol = new FSymbol(1, c);

		mySymbol.setDescription(nameSymbol);
		mySymbol.setSize(3);
		mySymbol.setSizeInPixels(true);

		return mySymbol;

	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.iver.andami.plugins.IExtension#isEnabled()
	 */
	public boolean isEnabled() {
		// True only when the active window is a View holding at least one LiDAR layer that is
		// available.
		FLayer lyr;
		IWindow f = PluginServices.getMDIManager().getActiveWindow();
		if (f == null)
			return false;
		else if ((f instanceof View)) {
			View vista = (View) f;
			IProjectView model = vista.getModel();
			FLayers layers = model.getMapContext().getLayers();
			SingleLayerIterator it = new SingleLayerIterator(layers);
			while (it.hasNext()) {
				lyr = it.next();
				if (LiDARDriver.isLidarLayer(lyr))
					if (lyr.isAvailable())
						return true;
			}
			return false;
		}
		return false;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.iver.andami.plugins.IExtension#isVisible()
	 */
	public boolean isVisible() {
		FLayer lyr;
		IWindow f = PluginServices.getMDIManager().getActiveWindow();
		if (f == null)
			return false;
		else if ((f instanceof View)) {
			View vista = (View) f;
			IProjectView model = vista.getModel();

			FLayers layers = model.getMapContext().getLayers();

			// Visibility checks also install the LiDAR strategy and register the watcher on both
			// the main and the overview map context.
			setLidarListener(model.getMapContext());
			setLidarListener(model.getMapOverViewContext());

			SingleLayerIterator it = new SingleLayerIterator(layers);
			while (it.hasNext()) {
				lyr = it.next();
				if (LiDARDriver.isLidarLayer(lyr))
					if (lyr.isAvailable())
						return true;
			}

			return false;
		}
		return false;
	}

	/**
	 * Gives every available LiDAR layer a LiDARStrategy and registers the shared LidarWatcher on
	 * the layer collection.
	 */
	private void setLidarListener(MapContext mapContext) {
		FLayers layers = mapContext.getLayers();
		FLayer lyr;
		int grosor;

		SingleLayerIterator it = new SingleLayerIterator(layers);

		LiDAR_Mapping map = new LiDAR_Mapping();
		// Point size in pixels is read from the preferences each time this runs.
		grosor = map.getSizePixel();

		while (it.hasNext()) {
			lyr = it.next();

			if (LiDARDriver.isLidarLayer(lyr)) {
				if (lyr.isAvailable()) {

					FLyrVect lyrVect = (FLyrVect) lyr;

					// An existing LiDARStrategy is kept; any other strategy, or no strategy at
					// all, is replaced by a new one.
					if (lyrVect.getStrategy() != null) {
						if (!(lyrVect.getStrategy() instanceof LiDARStrategy)) {
							LiDARStrategy lidarStrategy = new LiDARStrategy(
									lyrVect, grosor);
							lyrVect.setStrategy(lidarStrategy);
						}

					} else {
						LiDARStrategy lidarStrategy = new LiDARStrategy(
								lyrVect, grosor);
						lyrVect.setStrategy(lidarStrategy);
					}
				}
			}
		}
		// The watcher is registered even when the collection contains no LiDAR layer.
		layers.addLayerCollectionListener(LidarWatcher.getInstance());

	}

	/**
	 * Reads a legend from an XML file, returning null after a message on failure. The encoding
	 * named in the XML header is tried first, then ISO-8859-1, or UTF-8 when no encoding is
	 * declared.
	 */
	public Legend readLegend(File file) {
		Legend renderer = null;

		File xmlFile = new File(file.getAbsolutePath());
		FileInputStream in = null;
		try {
			in = new FileInputStream(xmlFile);
			// The stream is read only to detect the declared encoding, then closed and reopened to
			// parse from the start.
			String encoding = XMLEncodingUtils.getEncoding(in);
			in.close();

			InputStreamReader reader = null;
			if (encoding != null) {
				try {
					in = new FileInputStream(xmlFile);
					reader = new InputStreamReader(in, encoding);
					// With the header encoding followed, the parser also requires the
					// followHeaderEncoding attribute to be true.
					renderer = readLegend(reader, true);
				} catch (UnsupportedEncodingException e) {
					// A rejected encoding, whether unsupported by Java or refused by the attribute
					// check, leads to a reparse as ISO-8859-1 without the attribute check.
					in.close();
					in = new FileInputStream(xmlFile);
					reader = new InputStreamReader(in, "ISO-8859-1");
					try {
						renderer = readLegend(reader, false);
					} catch (UnsupportedEncodingException e1) {
						JOptionPane.showMessageDialog((Component) PluginServices
								.getMainFrame(), PluginServices.getText(this, e1
								.getLocalizedMessage()));
						return null;
					}
				}
			} else {
				in = new FileInputStream(xmlFile);
				// No encoding was declared, so the file is read as UTF-8 and the attribute check
				// is skipped.
				reader = new InputStreamReader(in, "UTF-8");
				try {
					renderer = readLegend(reader, false);
				} catch (UnsupportedEncodingException e1) {
					JOptionPane.showMessageDialog((Component) PluginServices
							.getMainFrame(), PluginServices.getText(this, e1
							.getLocalizedMessage()));
					return null;
				}
			}
		} catch (FileNotFoundException e) {
			// A missing file is reported to the user, and the method returns null.
			JOptionPane.showMessageDialog((Component) PluginServices
					.getMainFrame(), PluginServices.getText(this,
					"fichero_incorrecto"));
			return null;
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			// Closes whichever stream was opened last; an error while closing is ignored.
			try {
				if (in != null)
					in.close();
			} catch (IOException e) {
			}
		}
		return renderer;
	}

	/**
	 * Reads the legend stored as xml from the reader and returns it.
	 *
	 * @return Legend read from the xml, or null if the xml can't be parsed.
	 */
	public Legend readLegend(Reader reader, boolean encodingFollowed)
			throws UnsupportedEncodingException {
		Legend leyenda = null;
		XmlTag tag;
		XMLEntity xml;
		try {
			// Parses the XML into a tag tree through Castor and wraps it in an XMLEntity for the
			// legend factory.
			tag = (XmlTag) XmlTag.unmarshal(reader);
			xml = new XMLEntity(tag);
			// The UnsupportedEncodingException raised here is what makes the file-based overload
			// retry with ISO-8859-1.
			if (encodingFollowed) {
				// check the attribute only if we have followed the header
				// encoding
				if (!xml.contains("followHeaderEncoding")) {
					// the headerencoding of the xml was not safe
					throw new UnsupportedEncodingException(
							"the encoding specified in the xml header is not safe");
				}
				boolean useEncoding = xml
						.getBooleanProperty("followHeaderEncoding");
				if (!useEncoding) {
					// the headerencoding of the xml was not safe
					throw new UnsupportedEncodingException(
							"the encoding specified in the xml header is not safe");
				}
			}
			// The legend type is chosen by LegendFactory from the XML content.
			leyenda = LegendFactory.createFromXML(xml);
			return leyenda;

		} catch (ValidationException e) {
			// Invalid content is logged and shown to the user, then null is returned after the try
			// block.
			PluginServices.getLogger().error(
					PluginServices.getText(this, "formato_incorrecto"), e);
			JOptionPane.showMessageDialog((Component) PluginServices
					.getMainFrame(), PluginServices.getText(this,
					"formato_incorrecto"));

		} catch (XMLException e) {
			PluginServices.getLogger().error(
					PluginServices.getText(this, "formato_incorrecto"), e);
			JOptionPane.showMessageDialog((Component) PluginServices
					.getMainFrame(), PluginServices.getText(this,
					"formato_incorrecto"));

		} catch (MarshalException e) {
			// A marshalling failure is only printed, with no message to the user, and null is
			// returned.
			e.printStackTrace();
			return null;
		}
		return null;
	}

	/*
	 * (non-Javadoc)
	 *
	 * @see com.iver.andami.plugins.IPreferenceExtension#getPreferencesPage()
	 */
	public IPreference getPreferencesPage() {
		// Always the same static instance, created when the class is loaded.
		return thePreferencePage;
	}
}
