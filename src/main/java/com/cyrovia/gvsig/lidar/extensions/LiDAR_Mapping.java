package com.cyrovia.gvsig.lidar.extensions;

import com.iver.andami.PluginServices;
import com.iver.utiles.XMLEntity;

public class LiDAR_Mapping {


	public static String   DEFAULTPATH = "";
	public static String   DEFAULT_PATH_LEGEND = "default_path_legend_text";
	public static int      SIZE_PIXEL = 5;
	public static String   DEFAULT_MAX_SIZE_PIXEL = "default_max_size_pixel";

	public static PluginServices ps=null;

	static {
		// Runs the constructor once at class load, so ps is set and the stored values are read
		// before any static store method uses ps.
		new LiDAR_Mapping();
	}

    public LiDAR_Mapping() {
    	ps= PluginServices.getPluginServices(this);
    	XMLEntity xml = ps.getPersistentXML();

    	// Obtener valor almacenado sobre la leyenda a utilizar por defecto
    	if (xml.contains(DEFAULT_PATH_LEGEND)) {
    		DEFAULTPATH=xml.getStringProperty(DEFAULT_PATH_LEGEND);
    	} else DEFAULTPATH="";

    	// Obtener valor almacenado sobre el tamaño máximo "by default" de un pixel para pintar un LiDAR
    	if (xml.contains(DEFAULT_MAX_SIZE_PIXEL)) {
    		SIZE_PIXEL = xml.getIntProperty(DEFAULT_MAX_SIZE_PIXEL);
    	} else SIZE_PIXEL=5;

    }

    public String getPathLegend() {
    	return DEFAULTPATH;
    }

    public int getSizePixel() {
    	return SIZE_PIXEL;
    }

    /**
     * Like storeValuesSizePixel, this writes only to the persistent XML; the static field keeps
     * its old value until a new instance reloads it.
     */
    public static void storeValuesLegend(String text) {
    	XMLEntity xml = ps.getPersistentXML();

    	// Almacena el valor del texto pasado
    	xml.putProperty(DEFAULT_PATH_LEGEND, text);
    }

    public static void storeValuesSizePixel(int size) {
    	XMLEntity xml = ps.getPersistentXML();
    	xml.putProperty(DEFAULT_MAX_SIZE_PIXEL, size);
    }

}
