/* Stand-in for the gvSIG host: the plug-in's services (settings kept for the run, texts, extensions, windows, main frame, logger). */
package com.iver.andami;

import java.io.File;
import java.io.IOException;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Logger;

import com.iver.andami.plugins.Extension;
import com.iver.andami.ui.mdiFrame.MainFrame;
import com.iver.andami.ui.mdiManager.MDIManager;
import com.iver.utiles.XMLEntity;

public class PluginServices {

	private static PluginServices plugin = new PluginServices();
	private static Properties texts = new Properties();
	private static Map<Class, Extension> extensions = new LinkedHashMap<Class, Extension>();
	private static MDIManager mdiManager = new MDIManager();
	private static MainFrame mainFrame = new MainFrame();

	private XMLEntity persistentXML = new XMLEntity();

	static {
		BasicConfigurator.configure();
		try {
			texts.load(PluginServices.class.getClassLoader().getResourceAsStream("text.properties"));
		} catch (IOException e) {
			throw new ExceptionInInitializerError(e);
		}
	}

	public static PluginServices getPluginServices(Object o) {
		// Ignores its argument and returns one shared instance; in gvSIG the argument picks the
		// plug-in whose services are returned.
		return plugin;
	}

	public XMLEntity getPersistentXML() {
		return persistentXML;
	}

	public File getPluginDirectory() {
		// Always the working directory here, not the plug-in's own directory as in gvSIG.
		return new File(".");
	}

	public static String getText(Object o, String key) {
		return texts.getProperty(key, key);
	}

	public static void addExtension(Extension extension) {
		extensions.put(extension.getClass(), extension);
	}

	public static Extension getExtension(Class c) {
		return extensions.get(c);
	}

	public static Collection<Extension> getExtensions() {
		return extensions.values();
	}

	public static MDIManager getMDIManager() {
		return mdiManager;
	}

	public static MainFrame getMainFrame() {
		return mainFrame;
	}

	public static Logger getLogger() {
		return Logger.getLogger(PluginServices.class);
	}
}
