package com.cyrovia.gvsig.lidar.extensions;

import com.iver.andami.PluginServices;
import com.iver.andami.preferences.AbstractPreferencePage;
import com.iver.andami.preferences.StoreException;
import com.iver.utiles.GenericFileFilter;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.ImageIcon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.gvsig.gui.beans.swing.JButton;

public class Lidar_Preferences extends AbstractPreferencePage {
 
	private static final long serialVersionUID = 1L;
	/**
	 * The page id is the fully qualified class name.
	 */
	protected String id =  this.getClass().getName();
	/**
	 * Resolved through the class loader, so the path is relative to the classpath root.
	 */
	private ImageIcon icon = new ImageIcon(this.getClass().getClassLoader().getResource("images/LiDAR_Properties.png"));

	private JTextField txtDefaultText;
	private JButton btnExaminar;
	private JTextField txtSizePixel;
	
	/**
	 * Whether the panel components have already been built
	 */
	
	private boolean panelStarted=false;
	
	public void initializeValues() {
        // The text fields are created only in getPanel, so build the panel first or the setText
        // calls below would fail on null fields.
        if(!panelStarted)
            getPanel();
		LiDAR_Mapping map = new LiDAR_Mapping();
        	
    	String legend  = map.getPathLegend();
    	int size = map.getSizePixel();
    	txtDefaultText.setText(legend);
		// The pixel size is written as decimal text so storeValues can parse it back.
		txtSizePixel.setText(Integer.toString(size));
		
		
	}
	 
	/**
	 * Method invoked to get the id of this preference page.
	 */
	
    public String getID() {
        return id;
    }
    
 
 
 
     /**
      * Method invoked to get the title for the node associated to this panel.
      */
 
    public String getTitle() {
		return PluginServices.getText(this, "LiDAR_preferences");
    }
 
    /**
     * Method invoked to get the panel to insert into the preferences dialog.
     */
    public JPanel getPanel() {
    	if(panelStarted) return this;
        // The flag is set before building so that the initializeValues call at the end does not
        // re-enter this method.
        panelStarted=true;
    	
    	addComponent(new JLabel(" "));
    	
    	txtDefaultText = new JTextField(30);
    	btnExaminar = new JButton("...");
    		    		
    	btnExaminar.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				 
				JFileChooser fileChooser = new JFileChooser();
			    // Offers a filter for files with the "gvl" extension.
			    fileChooser.addChoosableFileFilter(new GenericFileFilter("gvl",PluginServices.getText(this,"tipo_de_leyenda")));
				    
			    int result = fileChooser.showOpenDialog(btnExaminar);
			    File file=null;
			    // Cancelling or closing the chooser leaves the current legend path unchanged.
			    if (result == JFileChooser.APPROVE_OPTION){
				    file = fileChooser.getSelectedFile();
				    if(file!=null) txtDefaultText.setText(file.getAbsolutePath());
			    }else{
			    	return;
			    }				
			}
		});
    	
   		txtSizePixel = new JTextField(30); 
   		
   		addComponent (new JLabel(PluginServices.getText(this,"PreferedLiDAR_Legend")));
   		addComponent(txtDefaultText , btnExaminar);
   		addComponent(new JLabel (PluginServices.getText(this,"PreferedLiDAR_PixelSize")));
    	addComponent(txtSizePixel);
    	    	   		
    	addComponent(new JLabel(" "));
    	
    	initializeValues();
    	
    	return this;
    }
 
    /**
     * Method invoked to apply and save changes in the preference page.
     *
     * @throws StoreException if there is an error while saving changes.
     */
 
    public void storeValues() throws StoreException {
    	
    	String PreferLiDARLegend = txtDefaultText.getText();   	 		
		LiDAR_Mapping.storeValuesLegend(PreferLiDARLegend);
		
		String sizePixel = txtSizePixel.getText();
		// The text must parse as a decimal int. Empty or non-numeric text throws StoreException.
		try {
			LiDAR_Mapping.storeValuesSizePixel(Integer.parseInt(sizePixel));
		} catch (NumberFormatException e) {
			throw new StoreException(PluginServices.getText(this, "PreferedLiDAR_PixelSize"));
		}
    }
 
    /**
     * Method invoked to initialize default values in the preference page.
     */
 
    public void initializeDefaults() {
    	txtDefaultText.setText("");
    	txtSizePixel.setText("5");
    }

    /**
     * Method invoked to get the icon associated to this preference page.
     */
 
    public ImageIcon getIcon() {
      return icon;
    }
 
    /**
     * Method invoked to know if there are changes in the preference page.
     */
 
    public boolean isValueChanged() {
        return super.hasChanged();
    }
 
    /**
     * Method invoked to notify the preference page if the changes
     * has been applied or not.
     */
    public void setChangesApplied() {
    	setChanged(false);
    }
}
