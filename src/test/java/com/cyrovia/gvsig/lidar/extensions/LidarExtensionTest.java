/*
 * Drives LidarExtension through the stub host. The About extension and this extension are
 * registered, and initialize is called, once for the whole class. Each test gets a fresh View made
 * the active window, adds fixture layers through LayerFactory by driver name, zooms, and fires
 * menu action commands. It then checks menu state, the installed strategy, legend symbols and
 * colours. The extension instance and the preferences it reads are shared by all tests, so values
 * stored by one test can remain for the next.
 */
package com.cyrovia.gvsig.lidar.extensions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.cyrovia.gvsig.lidar.Strategies.LiDARStrategy;
import com.iver.andami.PluginServices;
import com.iver.cit.gvsig.About;
import com.iver.cit.gvsig.fmap.ViewPort;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.layers.FLayers;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.fmap.rendering.FInterval;
import com.iver.cit.gvsig.fmap.rendering.SingleSymbolLegend;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;
import com.iver.cit.gvsig.project.documents.view.gui.View;

import java.awt.Color;
import java.awt.HeadlessException;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The layers are the grids described in LiDARDriverTest. Tests run headless, so
 * a message dialog shows as a HeadlessException.
 */
public class LidarExtensionTest {

	/**
	 * Static, because startHost registers this same instance that the tests then call directly.
	 */
	private static LidarExtension extension = new LidarExtension();
	private View view;

	@BeforeClass
	public static void startHost() {
		PluginServices.addExtension(new About());
		PluginServices.addExtension(extension);
		// The other tests rely on this call having made the driver name known to LayerFactory.
		extension.initialize();
	}

	@Before
	public void openView() {
		view = new View();
		// Menu state depends on the active window; clearing it hides the menus.
		PluginServices.getMDIManager().setActiveWindow(view);
	}

	private static FLyrVect open(String name) throws Exception {
		// The layer is created by driver name and does not need to be available; an unreadable
		// file still yields a layer.
		return (FLyrVect) LayerFactory.createLayer(name, "gvSIG LIDAR driver",
				new File("src/test/resources/" + name));
	}

	private FLyrVect add(String name) throws Exception {
		FLyrVect layer = open(name);
		view.getMapContext().getLayers().addLayer(layer);
		return layer;
	}

	private FLyrVect addNested(String name) throws Exception {
		// Nesting the layer in a group checks that commands reach LiDAR layers below the top
		// level.
		FLayers group = new FLayers();
		view.getMapContext().getLayers().addLayer(group);
		FLyrVect layer = open(name);
		group.addLayer(layer);
		return layer;
	}

	private void zoom(double minX, double minY, double maxX, double maxY) {
		// setExtent takes width and height, so corner coordinates are converted.
		view.getMapContext().getViewPort().setExtent(new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY));
	}

	private static Color colour(FLyrVect layer, int record) throws Exception {
		FSymbol symbol = layer.getLegend().getSymbol(record);
		// Null means the legend gives the record no symbol, so the strategy would skip it.
		return symbol == null ? null : symbol.getColor();
	}

	@Test
	public void initializeRegistersTheDriverAndTheAboutPage() throws Exception {
		assertTrue(open("points.las").isAvailable());
		URL page = ((About) PluginServices.getExtension(About.class)).getAboutPanel().getAboutUrls()
				.get("CyroviaOpenLidar");
		// Opening the stream checks that the URL stored under that key resolves.
		page.openStream().close();
	}

	@Test
	public void menusNeedAViewWithAnAvailableLidarLayer() throws Exception {
		// LidarHeader refuses not-las.las, so this layer alone must leave the menus hidden and
		// disabled.
		add("not-las.las");
		assertFalse(extension.isVisible());
		assertFalse(extension.isEnabled());
		add("points.las");
		assertTrue(extension.isEnabled());
		// With no active view, both answers drop back to false even though a LiDAR layer exists.
		PluginServices.getMDIManager().setActiveWindow(null);
		assertFalse(extension.isVisible());
		assertFalse(extension.isEnabled());
	}

	@Test
	public void isVisibleInstallsTheStrategyThatPaintsPointsInTheirLegendColour() throws Exception {
		// A pixel size of 1 caps every square at one pixel.
		LiDAR_Mapping.storeValuesSizePixel(1);
		FLyrVect layer = add("points.las");
		zoom(1000, 2000, 1009, 2009);
		extension.execute("CLASIFICACION_LEGEND");
		// This isVisible call is expected to install the LiDARStrategy used by draw below.
		assertTrue(extension.isVisible());

		ViewPort viewPort = view.getMapContext().getViewPort();
		BufferedImage image = new BufferedImage(800, 600, BufferedImage.TYPE_INT_RGB);
		layer.getStrategy().draw(image, image.createGraphics(), viewPort);
		// record 15 is of class 2; its square is one pixel wide, not the symbol's 3
		Point2D pixel = viewPort.getAffineTransform().transform(new Point2D.Double(1005, 2001), null);
		assertEquals(new Color(153, 0, 0).getRGB(), image.getRGB((int) pixel.getX(), (int) pixel.getY()));
		// The neighbouring pixel keeps the image's initial black, because the square is one pixel
		// wide.
		assertEquals(Color.BLACK.getRGB(), image.getRGB((int) pixel.getX() + 1, (int) pixel.getY()));
	}

	@Test
	public void aLidarLayerAddedLaterGetsItsStrategyThroughTheWatcher() throws Exception {
		add("points.las");
		// This call is expected to register LidarWatcher, so the layer added next gets its
		// strategy when the watcher fires.
		extension.isVisible();
		assertTrue(add("points2.las").getStrategy() instanceof LiDARStrategy);
	}

	@Test
	public void zLegendSpansTheHeaderRangeWhenTheLayerIsInViewElseTheSampledValues() throws Exception {
		FLyrVect layer = add("points.las");
		zoom(1000, 2000, 1009, 2009);
		extension.execute("Z_LEGEND");
		// One symbol for each of the 100 intervals.
		assertEquals(100, layer.getLegend().getSymbols().length);
		// header Z 100 to 109: 91 to 118 in steps of 0.27, so Z 100 is in interval 33
		assertEquals(new Color(86, 86, 86), colour(layer, 0));

		// the view shows columns 2 to 7 of rows 0 to 4, Z 100 to 104: mean 102, deviation 1.2,
		// so 98.4 to 105.6 in steps of 0.072, and Z 100 is in interval 22
		zoom(1003.5, 1999.5, 1005.5, 2004.5);
		extension.execute("Z_LEGEND");
		assertEquals(new Color(64, 64, 64), colour(layer, 0));

		// A 0.2-unit box between grid points holds no point, so no Z value can be sampled and a
		// message is expected.
		zoom(1000.2, 2000.2, 1000.4, 2000.4);
		try {
			extension.execute("Z_LEGEND");
			fail("no zoomInadecuado message");
		} catch (HeadlessException e) {
		}
	}

	@Test
	public void intensityLegendNeverStartsBelowZero() throws Exception {
		FLyrVect layer = add("points.las");
		zoom(1000, 2000, 1009, 2009);
		// Record 1 is column 1, which has intensity 10.
		extension.execute("INTENSITY_LEGEND");
		// intensities 0 to 90: mean 45, deviation 25, so 0 (not -30) to 120 in steps of 1.2,
		// and intensity 10 is in interval 8
		assertEquals(new Color(36, 36, 36), colour(layer, 1));
	}

	@Test
	public void classificationLegendColoursClassesItKnowsAndNoOthers() throws Exception {
		FLyrVect layer = add("points.las");
		extension.execute("CLASIFICACION_LEGEND");
		assertEquals(new Color(153, 0, 0), colour(layer, 15));
		// Record 10 has class 10 % 13 = 10, which the classification legend gives no symbol.
		assertNull(colour(layer, 10));
	}

	@Test
	public void defaultLegendGivesEveryLidarLayerOneSymbolOfSize5() throws Exception {
		FLyrVect[] layers = { add("points.las"), addNested("points2.las") };
		extension.execute("DEFAULT_LEGEND");
		for (FLyrVect layer : layers) {
			assertTrue(layer.getLegend() instanceof SingleSymbolLegend);
			assertEquals(1, layer.getLegend().getSymbols().length);
			assertEquals(5, layer.getLegend().getSymbols()[0].getSize());
		}
	}

	@Test
	public void preferredLegendFileIsAppliedToEveryLidarLayer() throws Exception {
		FLyrVect layer = add("points.las");
		FLyrVect nested = addNested("points2.las");
		File gvl = File.createTempFile("preferred", ".gvl");
		gvl.deleteOnExit();
		// The file holds a unique-value legend on Classification with one blue symbol for value 2;
		// record 15 of points.las has class 2.
		Files.write(gvl.toPath(), legend("com.iver.cit.gvsig.fmap.rendering.VectorialUniqueValueLegend").getBytes("UTF-8"));
		LiDAR_Mapping.storeValuesLegend(gvl.getPath());
		extension.execute("PREFER_LEGEND");
		assertEquals(Color.BLUE, colour(layer, 15));
		assertEquals(Color.BLUE, colour(nested, 4));

		VectorialLegend applied = layer.getLegend();
		LiDAR_Mapping.storeValuesLegend(gvl.getPath() + ".missing");
		extension.execute("PREFER_LEGEND");
		// A missing legend file leaves the current legend object in place.
		assertSame(applied, layer.getLegend());

		// A class name that is not a legend is expected to produce the formato_incorrecto message.
		Files.write(gvl.toPath(), legend("java.lang.String").getBytes("UTF-8"));
		LiDAR_Mapping.storeValuesLegend(gvl.getPath());
		try {
			extension.execute("PREFER_LEGEND");
			fail("no formato_incorrecto message");
		} catch (HeadlessException e) {
		}
	}

	private static String legend(String className) {
		// The outer tag names the legend class and field, and the nested tag holds one symbol.
		return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<xml-tag>"
				+ "<property key=\"followHeaderEncoding\" value=\"true\"/>"
				+ "<property key=\"className\" value=\"" + className + "\"/>"
				+ "<property key=\"fieldName\" value=\"Classification\"/>"
				+ "<xml-tag><property key=\"color\" value=\"0,0,255\"/><property key=\"size\" value=\"3\"/>"
				+ "<property key=\"description\" value=\"Ground\"/><property key=\"value\" value=\"2\"/></xml-tag>"
				+ "</xml-tag>";
	}

	@Test
	public void equalIntervalsAreOpenAtBothEnds() {
		// Four intervals split 0 to 100 into widths of 25. The outer ends are widened so that
		// values beyond the range still fall in the first or last interval.
		FInterval[] intervals = LidarExtension.calculateEqualIntervals(4, 0, 100, "Z");
		assertEquals(-2147483645, intervals[0].getMin(), 0);
		assertEquals(25, intervals[0].getMax(), 0);
		assertEquals(50, intervals[2].getMin(), 0);
		assertEquals(Integer.MAX_VALUE, intervals[3].getMax(), 0);
	}
}
