/*
 * Tests the connection manager and both plug-in hosts with RecordingPlugIn, which captures the
 * context, panel and lifecycle calls it is given. Before each test the instrument server is
 * started through StandIn.listen, which starts it only once per run. Each applet gets an
 * ExamplePlugIn.BrowserStub for a host, and init makes the manager connect to that host. Later
 * connections go through an input dialog, which answerDialog fills in from another thread.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.Timeout;

import example.ExamplePlugIn;

/**
 * The connection manager and the two hosts of a plug-in: the standalone window and the applet.
 */
public class PlugInHostTest {

	/** Without the applet's host, the manager would wait for an operator that never comes. */
	@Rule
	public Timeout			m_timeout	= Timeout.seconds(30);
	/**
	 * Made anew for each test so that the flags of one test do not carry over to the next.
	 */
	private RecordingPlugIn	m_plugin;

	@Before
	public void startInstrument() throws Exception {
		StandIn.listen();
		m_plugin = new RecordingPlugIn();
	}

	@Test
	public void managerConnectsToTheAppletHostAndReusesIt() throws Exception {
		// init alone is enough for the plug-in to have a context and the manager a connected
		// default instrument.
		appletFrom("localhost").init();
		IConnectionManager manager = m_plugin.m_context.getConnectionManager();

		RemoteInstrument instrument = manager.getDefaultInstrument();
		assertTrue(instrument.isConnected());
		assertEquals("localhost", instrument.getConnection().getName());
		assertEquals(1, manager.getInstrumentCount());
		assertSame(instrument, manager.getInstrument(0));
		// Lookup by name ignores case, so "LOCALHOST" finds the localhost instrument, while index
		// 1 and an unknown name both give null.
		assertSame(instrument, manager.getInstrument("LOCALHOST"));
		assertNull(manager.getInstrument(1));
		assertNull(manager.getInstrument("elsewhere"));

		// Later connections ask the operator, and the same host gives the same instrument.
		answerDialog("localhost");
		assertSame(instrument, manager.newConnection());
		assertEquals(1, manager.getInstrumentCount());
		instrument.disconnect();
	}

	@Test
	public void standaloneWindowShowsThePlugInAndTellsItWhenClosing() {
		JFrame window = QDUtil.runStandalonePlugIn(m_plugin);
		assertTrue(m_plugin.m_panel.isShowing());
		assertTrue(m_plugin.m_started);

		// Disposal is made the close action here; the event is dispatched synchronously, so the
		// plug-in's closing call can be checked right after.
		window.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
		assertTrue(m_plugin.m_closed);
	}

	@Test
	public void appletStartsStopsAndDisconnects() throws Exception {
		QDPluginApplet applet = appletFrom("localhost");
		applet.init();
		// After init the plug-in's panel is the first child of the applet's content pane; start
		// then calls starting, and stop calls closing and disconnects the instrument.
		assertSame(m_plugin.m_panel, applet.getContentPane().getComponent(0));
		applet.start();
		assertTrue(m_plugin.m_started);
		RemoteInstrument instrument = m_plugin.m_context.getConnectionManager().getDefaultInstrument();
		assertTrue(instrument.isConnected());

		applet.stop();
		assertTrue(m_plugin.m_closed);
		assertFalse(instrument.isConnected());
	}

	/**
	 * Only sets the stub; the caller decides whether to call init and start.
	 */
	private QDPluginApplet appletFrom(String host) throws Exception {
		QDPluginApplet applet = new QDPluginApplet(m_plugin);
		applet.setStub(new ExamplePlugIn.BrowserStub(new URL("http://" + host + "/")));
		return applet;
	}

	/**
	 * Types text into the next input dialog, as the operator would, and presses OK.
	 */
	private static void answerDialog(final String text) {
		// Polls up to 100 times at 50 ms, about 5 seconds, for a showing JDialog, takes the first
		// child of its content pane as the JOptionPane, and fills and confirms it on the event
		// thread. It answers one dialog, then ends; as a daemon it does not keep the JVM alive if
		// no dialog comes.
		Thread operator = new Thread(() -> {
			for (int i = 0; i < 100; i++) {
				for (Window window : Window.getWindows()) {
					if (window instanceof JDialog && window.isShowing()) {
						final JOptionPane pane = (JOptionPane) ((JDialog) window).getContentPane().getComponent(0);
						SwingUtilities.invokeLater(() -> {
							pane.setInputValue(text);
							pane.setValue(JOptionPane.OK_OPTION);
						});
						return;
					}
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException ex) {
					return;
				}
			}
		});
		operator.setDaemon(true);
		operator.start();
	}

	/**
	 * Records what the host hands it and calls on it, so the tests can check the panel, context
	 * and lifecycle.
	 */
	private static class RecordingPlugIn implements IQDPlugIn {

		private IQDPluginContext	m_context;
		private JPanel				m_panel	= new JPanel();
		private boolean				m_started;
		private boolean				m_closed;

		public JPanel getTopPanel(IQDPluginContext context) {
			m_context = context;
			return m_panel;
		}

		public String getPlugInName() {
			return "Recording";
		}

		public void starting() {
			m_started = true;
		}

		public boolean closing() {
			m_closed = true;
			return true;
		}
	}
}
