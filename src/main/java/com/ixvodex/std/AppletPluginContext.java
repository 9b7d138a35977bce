/*
 * Supplies plug-ins with a connection manager that is built once from the hosting applet and
 * returned unchanged on each call.
 */
package com.ixvodex.std;

import javax.swing.JApplet;

/**
 * Context object
 * 
 *
 */
class AppletPluginContext implements IQDPluginContext
{
    private StdConnectionManager		m_conMangr;
    
    public AppletPluginContext(JApplet app)
    {
    	m_conMangr = new StdConnectionManager(app);
    }    

    public IConnectionManager getConnectionManager()
    {
        return m_conMangr;
    }
}
