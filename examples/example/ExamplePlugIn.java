/*
 * Example of a plug-in written on the library, as its callers write them, and of the hosts that
 * run it: standalone, on a serial port, or as an applet inside a frame that plays the browser.
 *   java example.ExamplePlugIn                  asks for the instrument's address
 *   java example.ExamplePlugIn --serial PORT    talks to the instrument on a serial port
 *   java example.ExamplePlugIn --applet HOST    runs as an applet loaded from HOST
 */
package example;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import com.ixvodex.std.IConnectionManager;
import com.ixvodex.std.IQDPlugIn;
import com.ixvodex.std.IQDPluginContext;
import com.ixvodex.std.InstrumentNotificationHandler;
import com.ixvodex.std.InstrumentResponse;
import com.ixvodex.std.LogViewer;
import com.ixvodex.std.QDPluginApplet;
import com.ixvodex.std.QDUtil;
import com.ixvodex.std.RemoteInstrument;
import com.ixvodex.std.SerialConnection;
import com.ixvodex.std.StdConnectionManager;

/**
 * Builds its own panel, sends the text field's command to the default instrument when a send
 * button is pressed, and shows each reply and notification in the output area, while the log
 * window serves as the instrument's console.
 */
public class ExamplePlugIn implements IQDPlugIn, InstrumentNotificationHandler, ActionListener {

	/**
	 * Kept by getTopPanel and read by actionPerformed, which gets the connection manager from it
	 * on every button press.
	 */
	private IQDPluginContext	m_context;
	/**
	 * Instrument this plug-in last registered itself on as a notification handler; it is compared
	 * by identity so that repeated presses on the same instrument do not add the handler again.
	 */
	private RemoteInstrument	m_handled;
	private JTextField			m_command	= new JTextField("LCD hello", 20);
	private JTextArea			m_output	= new JTextArea(12, 50);
	private LogViewer			m_log		= new LogViewer("Instrument log", true);

	/**
	 * Keeps the context before building anything, then lays out the command field and three
	 * buttons on top with the read-only output scrolling below.
	 */
	public JPanel getTopPanel(IQDPluginContext context) {
		m_context = context;
		JPanel buttons = new JPanel();
		buttons.add(m_command);
		buttons.add(createButton("Send", "SEND"));
		buttons.add(createButton("Send on alternate channel", "ALT"));
		buttons.add(createButton("Log", "LOG"));
		JPanel panel = new JPanel(new BorderLayout());
		panel.add(buttons, BorderLayout.NORTH);
		m_output.setEditable(false);
		panel.add(new JScrollPane(m_output), BorderLayout.CENTER);
		return panel;
	}

	/**
	 * The action command, not the label, is what actionPerformed tests: "LOG" opens the log, "ALT"
	 * sends on the alternate channel, and any other command sends on the main channel.
	 */
	private JButton createButton(String text, String command) {
		JButton button = new JButton(text);
		button.setActionCommand(command);
		button.addActionListener(this);
		return button;
	}

	public String getPlugInName() {
		return "Example plug-in";
	}

	public void starting() {
		m_log.println("Example plug-in starting");
	}

	public boolean closing() {
		m_log.println("Example plug-in closing");
		return true;
	}

	/**
	 * The append runs later on the Swing event thread, the same thread that runs actionPerformed,
	 * so the text area is only touched from that thread; msg is final so the Runnable can capture
	 * it.
	 */
	public void handleInstrumentNotification(final String msg) {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				show("Notification: " + msg);
			}
		});
	}

	public void actionPerformed(ActionEvent ae) {
		// The log window needs no instrument, so this case returns before the connection manager
		// is asked for one.
		if (ae.getActionCommand().equals("LOG")) {
			m_log.setVisible(true);
			return;
		}
		IConnectionManager manager = m_context.getConnectionManager();
		RemoteInstrument instrument = manager.getDefaultInstrument();
		// With no default instrument, the message shown comes from instrument 0 of the manager.
		if (instrument == null) {
			show("Instrument error: " + manager.getInstrument(0).getErrorMessage());
			return;
		}
		// Set on each press, so the instrument's console output goes to this plug-in's log window.
		instrument.setConsole(m_log);
		if (m_handled != instrument) {
			instrument.addNotificationHandler(this);
			m_handled = instrument;
		}
		// With the test instrument, the default text "LCD hello" is shown as "LCD hello -> hello",
		// and an unknown command gets the "ERROR: " prefix before its reply text.
		String cmd = m_command.getText();
		InstrumentResponse response = ae.getActionCommand().equals("ALT") ? instrument.sendCmdAltChannel(cmd, 0)
				: instrument.sendCmd(cmd);
		show(cmd + " -> " + (response.isError() ? "ERROR: " : "") + response.getResponse());
	}

	private void show(String line) {
		m_output.append(line + "\n");
	}

	/**
	 * Exactly two arguments with "--serial" or "--applet" pick those hosts; any other count or
	 * flag falls through to the plain standalone host.
	 */
	public static void main(String[] args) throws Exception {
		ExamplePlugIn plugin = new ExamplePlugIn();
		if (args.length == 2 && args[0].equals("--serial")) {
			// The manager holds the single serial instrument, and the anonymous context hands that
			// manager to the plug-in through getTopPanel.
			final StdConnectionManager manager = new StdConnectionManager(null);
			manager.addInstrument(new RemoteInstrument(new SerialConnection(args[1]), null));
			QDUtil.runStandalonePlugIn(plugin, new IQDPluginContext() {
				public IConnectionManager getConnectionManager() {
					return manager;
				}
			}).setTitle(plugin.getPlugInName());
		} else if (args.length == 2 && args[0].equals("--applet")) {
			final QDPluginApplet applet = new QDPluginApplet(plugin);
			// The stub must be set before init, because the applet takes its host from the stub's
			// code base.
			applet.setStub(new BrowserStub(new URL("http://" + args[1] + "/")));
			JFrame frame = new JFrame(plugin.getPlugInName());
			frame.getContentPane().add(applet);
			applet.init();
			applet.start();
			// Window listeners run before the default close operation, so the applet is stopped
			// before EXIT_ON_CLOSE ends the program.
			frame.addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					applet.stop();
				}
			});
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			// Packed after init so that the preferred size includes the plug-in's panel.
			frame.pack();
			frame.setVisible(true);
		} else {
			QDUtil.runStandalonePlugIn(plugin).setTitle(plugin.getPlugInName());
		}
	}

	/**
	 * Plays the browser's part for the applet: the page and the code come from one host.
	 */
	public static class BrowserStub implements AppletStub {

		/**
		 * One URL answers both getDocumentBase and getCodeBase.
		 */
		private URL	m_codeBase;

		public BrowserStub(URL codeBase) {
			m_codeBase = codeBase;
		}

		public boolean isActive() {
			return true;
		}

		public URL getDocumentBase() {
			return m_codeBase;
		}

		public URL getCodeBase() {
			return m_codeBase;
		}

		/**
		 * No page parameters exist, so every name gives null; getAppletContext likewise returns
		 * null.
		 */
		public String getParameter(String name) {
			return null;
		}

		public AppletContext getAppletContext() {
			return null;
		}

		/**
		 * Resize requests are ignored; the frame's size comes from pack.
		 */
		public void appletResize(int width, int height) {
		}
	}
}
