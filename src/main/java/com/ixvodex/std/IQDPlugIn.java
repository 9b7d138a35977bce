package com.ixvodex.std;

import javax.swing.JPanel;

/**
 * Interface provided by standard plug-in objects to the framework
 * 
 */
public interface IQDPlugIn 
{
    /**
     * Return the top panel of the plug-in instance
     * 
     * @return JPanel
     */
    public JPanel   getTopPanel(IQDPluginContext context);
    
    
    /**
     * Return the name of the panel 
     * 
     * @return String
     */
    public String getPlugInName();
    
    
    /**
     * Do any operations required when first displayed by framework
     */
    public void starting( );
    
    /**
     * Do any operations to finalize the panel.  If this operation can't
     * complete, return false. True otherwise.
     * 
     * @return True if the panel could be finalized; false otherwise.
     */
    public boolean closing();
}
