/* Stand-in for the gvSIG host: does the host's part from the command line (see README.md). */
package com.iver.andami;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.iver.andami.plugins.Extension;
import com.iver.andami.preferences.IPreference;
import com.iver.andami.preferences.IPreferenceExtension;
import com.iver.andami.preferences.StoreException;
import com.iver.cit.gvsig.About;
import com.iver.cit.gvsig.fmap.MapContext;
import com.iver.cit.gvsig.fmap.core.v02.FSymbol;
import com.iver.cit.gvsig.fmap.layers.FLayer;
import com.iver.cit.gvsig.fmap.layers.FLyrVect;
import com.iver.cit.gvsig.fmap.layers.LayerFactory;
import com.iver.cit.gvsig.fmap.layers.SingleLayerIterator;
import com.iver.cit.gvsig.fmap.rendering.VectorialLegend;
import com.iver.cit.gvsig.project.documents.view.gui.View;

public class Launcher {

	/**
	 * Unlike the gvSIG launcher, which opens the desktop, this runs from the command line. It
	 * registers the extensions listed in config.xml and reads each argument as an extent,
	 * PREFERENCES, a menu command or a file to add as a layer. It then writes every layer to
	 * map.png and exits.
	 */
	public static void main(String[] args) throws Exception {
		View view = new View();
		PluginServices.getMDIManager().setActiveWindow(view);
		MapContext map = view.getMapContext();
		About about = new About();
		PluginServices.addExtension(about);

		Map<String, Extension> commands = new HashMap<String, Extension>();
		NodeList extensions = DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(Launcher.class.getClassLoader().getResourceAsStream("config.xml"))
				.getElementsByTagName("extension");
		for (int i = 0; i < extensions.getLength(); i++) {
			Element element = (Element) extensions.item(i);
			Extension extension = (Extension) Class.forName(element.getAttribute("class-name")).newInstance();
			PluginServices.addExtension(extension);
			NodeList menus = element.getElementsByTagName("menu");
			for (int j = 0; j < menus.getLength(); j++)
				commands.put(((Element) menus.item(j)).getAttribute("action-command"), extension);
		}
		for (Extension extension : PluginServices.getExtensions())
			extension.initialize();
		for (Map.Entry<String, URL> entry : about.getAboutPanel().getAboutUrls().entrySet())
			System.out.println("About: " + entry.getKey() + " " + entry.getValue());

		boolean zoomed = false;
		for (int i = 0; i < args.length; i++) {
			if (args[i].equals("--extent")) {
				String[] c = args[++i].split(",");
				double minX = Double.parseDouble(c[0]), minY = Double.parseDouble(c[1]);
				map.getViewPort().setExtent(new Rectangle2D.Double(minX, minY,
						Double.parseDouble(c[2]) - minX, Double.parseDouble(c[3]) - minY));
				zoomed = true;
			} else if (args[i].equals("PREFERENCES")) {
				for (Extension extension : PluginServices.getExtensions())
					if (extension instanceof IPreferenceExtension)
						showPreferences(((IPreferenceExtension) extension).getPreferencesPage());
			} else if (commands.containsKey(args[i])) {
				PluginServices.getMainFrame().enableControls();
				if (commands.get(args[i]).isEnabled())
					commands.get(args[i]).execute(args[i]);
			} else {
				File file = new File(args[i]);
				FLayer layer = LayerFactory.createLayer(file.getName(), "gvSIG LIDAR driver", file);
				map.getLayers().addLayer(layer);
				if (!zoomed && layer.isAvailable()) {
					map.getViewPort().setExtent(layer.getFullExtent());
					zoomed = true;
				}
			}
		}

		Dimension size = map.getViewPort().getImageSize();
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.WHITE);
		g.fillRect(0, 0, size.width, size.height);
		SingleLayerIterator it = new SingleLayerIterator(map.getLayers());
		while (it.hasNext()) {
			FLyrVect layer = (FLyrVect) it.next();
			VectorialLegend legend = layer.getLegend();
			FSymbol[] symbols = legend.getSymbols();
			String line = layer.getName() + ": available " + layer.isAvailable() + ", strategy "
					+ (layer.getStrategy() == null ? null : layer.getStrategy().getClass().getSimpleName())
					+ ", legend " + legend.getClass().getSimpleName() + " on " + legend.getFieldName()
					+ ", " + symbols.length + " symbols";
			if (symbols.length > 0)
				line += ", first " + describe(symbols[0]) + ", last " + describe(symbols[symbols.length - 1]);
			System.out.println(line);
			if (layer.getStrategy() != null)
				layer.getStrategy().draw(image, g, map.getViewPort());
		}
		ImageIO.write(image, "png", new File("map.png"));
		System.exit(0);
	}

	private static String describe(FSymbol symbol) {
		Color c = symbol.getColor();
		return "'" + symbol.getDescription() + "' (" + c.getRed() + "," + c.getGreen() + "," + c.getBlue() + ")";
	}

	/**
	 * As the host's preferences dialog: the page opens unchanged, Restore defaults shows it again,
	 * Accept stores it when it was changed, or prints why it could not.
	 */
	private static void showPreferences(IPreference page) throws Exception {
		String[] options = { "Accept", "Restore defaults", "Cancel" };
		JPanel panel = page.getPanel();
		page.setChangesApplied();
		int choice;
		while ((choice = JOptionPane.showOptionDialog(null, panel, page.getTitle(),
				JOptionPane.DEFAULT_OPTION, JOptionPane.PLAIN_MESSAGE, page.getIcon(), options, options[0])) == 1)
			page.initializeDefaults();
		if (choice == 0 && page.isValueChanged()) {
			try {
				page.storeValues();
				page.setChangesApplied();
			} catch (StoreException e) {
				System.out.println("Preferences not stored: " + e.getMessage());
			}
		}
	}
}
