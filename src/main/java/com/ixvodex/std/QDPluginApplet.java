package com.ixvodex.std;

import javax.swing.JApplet;

/**
 * The Class QDPluginApplet.
 * 
 * Used to wrap an {@link IQDPlugIn} and deploy as an applet.
 */
public class QDPluginApplet extends JApplet {

	private static final long	serialVersionUID	= 1L;

	private IQDPlugIn			m_plugin;
	private AppletPluginContext	m_context;

	/**
	 * Instantiates a new plugin applet.
	 * 
	 * @param plugin
	 *            the plugin to host and wrap
	 */
	public QDPluginApplet(IQDPlugIn plugin) {
		m_plugin = plugin;
		m_context = new AppletPluginContext(this);
	}

	/**
	 * Applet entry point.
	 */
	public void init() {
		super.init();

		getContentPane().add(m_plugin.getTopPanel(m_context));
	}

	/**
	 * Start up.
	 */
	public void start() {
		super.start();
		// The plugin is told it is starting only after the applet's own start has run.
		m_plugin.starting();
	}

	/**
	 * Stop.
	 */
	public void stop() {
		// Closing is signalled before the applet stops and before the instruments are
		// disconnected, so the plugin can still talk to them.
		m_plugin.closing();
		super.stop();

		// Disconnect from our instruments
		for (int i = 0; i < m_context.getConnectionManager().getInstrumentCount(); i++) {
			m_context.getConnectionManager().getInstrument(i).disconnect();
		}
	}
}
