package com.ixvodex.std;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * The Class QDUtil.
 * 
 * A variety of utility functions use by the frame work.
 */
public class QDUtil {

	/**
	 * When this is null, loadIcon resolves resources through the class loader of QDUtil.
	 */
	private static Class	g_resRootClass	= null;
	private static String	g_resRootPath	= "";

	/**
	 * Sets the root resource class to use for loading resources via the
	 * classloader.
	 * 
	 * @param cls
	 *            the new root resource class
	 * @param root
	 *            the new root path
	 */
	public static void setRootResourceClass(Class cls, String root) {
		g_resRootClass = cls;
		g_resRootPath = root;
	}

	/**
	 * Gets the root path.
	 * 
	 * @return the root path
	 */
	public static String getRootResourcePath() {
		return g_resRootPath;
	}

	/**
	 * Sets the root path.
	 * 
	 * @param root
	 *            the new root path
	 */
	public static void setRootResourcePath(String root) {
		g_resRootPath = root;
	}

	/**
	 * Loads an image resource.
	 * 
	 * @param name
	 *            the image name
	 * 
	 * @return the image icon instance, or null if there is no such resource
	 */
	public static ImageIcon loadIcon(String name) {

		Class clazz = g_resRootClass;
		if (clazz == null) {
			clazz = QDUtil.class;
		}
		// Class loader paths have no leading slash, so the root path should not begin with one and
		// should end with a separator when it is not empty.
		URL url = clazz.getClassLoader().getResource(g_resRootPath + name);
		if (url == null) {
			return null;
		}
		return new ImageIcon(url);
	}

	/**
	 * Creates an image icon suitable for applets. Looks for the file at the
	 * path parameter relative to this class.
	 * 
	 * @param imgFile
	 *            path to location.
	 * 
	 * @return the image icon.
	 */
	public static ImageIcon createAppletImageIcon(String imgFile) {

		// A retry happens only when the read returns no bytes. A missing resource returns null at
		// once.
		int maxTries = 3; // Max number of tries to load the image
		int numBytesRead = 0;
		BufferedInputStream in;

		for (int i = 0; i < maxTries; i++) {

			InputStream inFile = QDUtil.class.getResourceAsStream(imgFile);
			if (inFile != null) {
				in = new BufferedInputStream(inFile);
				byte[] buf = null;
				try {
					// The whole resource is read, whatever its size and however many reads it
					// takes.
					buf = in.readAllBytes();
					numBytesRead = buf.length;
					in.close();
				} catch (IOException e) {
					System.out.println("Error: " + e.getMessage());
				}
				if (numBytesRead <= 0) {
					System.out.println("Couldn't find file: " + imgFile);
				} else {
					// createImage decodes the whole buffer, which holds just the bytes read.
					return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buf), "Image");
				}
			} else {
				System.out.println("Couldn't find file: " + imgFile);
				return null;
			}
		}
		System.out.println("Couldn't load image: " + imgFile);
		return null;
	}

	/**
	 * Creates an image icon suitable for applets. Looks for the file at the
	 * path parameter relative to the supplied class.
	 * 
	 * @param imgFile
	 *            path to location.
	 * @param clazz
	 *            the class used to locate the resource
	 * 
	 * @return the image icon.
	 */
	public static ImageIcon createAppletImageIcon(String imgFile, Class clazz) {

		int maxTries = 3; // Max number of tries to load the image
		int numBytesRead = 0;
		BufferedInputStream in;

		for (int i = 0; i < maxTries; i++) {

			InputStream inFile = clazz.getResourceAsStream(imgFile);
			if (inFile != null) {
				in = new BufferedInputStream(inFile);
				byte[] buf = null;
				try {
					buf = in.readAllBytes();
					numBytesRead = buf.length;
					in.close();
				} catch (IOException e) {
					System.out.println("Error: " + e.getMessage());
				}
				if (numBytesRead <= 0) {
					System.out.println("Couldn't find file: " + imgFile);
				} else {
					return new ImageIcon(Toolkit.getDefaultToolkit().createImage(buf), "Image");
				}
			} else {
				System.out.println("Couldn't find file: " + imgFile);
				return null;
			}
		}
		System.out.println("Couldn't load image: " + imgFile);
		return null;
	}

	/**
	 * Returns true if the string contains only digits. False otherwise.
	 * 
	 * @param str
	 *            the string to evaluate
	 * 
	 * @return true, if is digits
	 */
	public static boolean isDigits(String str) {

		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			// Only ASCII 0 to 9 count as digits. An empty string returns true.
			if ((c < '0' || c > '9')) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Converts an integer to a fixed size, 0 padded hexadecimal string.
	 * 
	 * @param v
	 *            the value
	 * @param size
	 *            the fixed size of the resulting hex string.
	 * 
	 * @return the hexadecimal string
	 */
	public static String fillHex(int v, int size) {

		StringBuffer buf = new StringBuffer();
		String strHex = Integer.toHexString(v).toUpperCase();
		int n = strHex.length();

		// Pads only when the hex string is shorter than size. Example: fillHex(0x1F, 4) gives
		// "001F".
		for (int i = size - n; i > 0; i--) {
			buf.append('0');
		}

		// An over-long value keeps its low digits. Example: fillHex(0x12345, 4) gives "2345". A
		// negative value gives 8 hex digits before it is cut.
		if (n > size) {
			strHex = strHex.substring(n - size);
			n = size;
		}

		for (int i = 0; i < n; i++) {
			buf.append(strHex.charAt(i));
		}
		return buf.toString();
	}

	/**
	 * Launches the specified plug-in in a standalone window. Uses the
	 * "StdContext" context. The PlugIn's "starting" method is called before
	 * returning.
	 * 
	 * @param plugin
	 *            the plugin to launch
	 * 
	 * @return the JFrame hosting the plug-in.
	 */
	public static JFrame runStandalonePlugIn(IQDPlugIn plugin) {
		JFrame window = new JFrame();
		JPanel pnl = plugin.getTopPanel(new StdContext(window));
		createPlugInFrame(window, pnl);
		// The close handler is added after the frame is already visible, and closing() runs before
		// EXIT_ON_CLOSE stops the JVM.
		window.addWindowListener(new CloseHandler(plugin));
		plugin.starting();
		return window;
	}

	/**
	 * Launches the specified plug-in in a standalone window. The PlugIn's
	 * "starting" method is called before returning.
	 * 
	 * @param plugin
	 *            the plugin to launch
	 * @param context
	 *            the plugin context
	 * 
	 * @return the JFrame hosting the plug-in.
	 */
	public static JFrame runStandalonePlugIn(IQDPlugIn plugin, IQDPluginContext context) {
		JFrame window = new JFrame();
		JPanel pnl = plugin.getTopPanel(context);
		createPlugInFrame(window, pnl);
		window.addWindowListener(new CloseHandler(plugin));
		plugin.starting();
		return window;
	}

	/**
	 * Creates a basic container for a plug-in and adds the supplied panel.
	 * 
	 * @param window
	 *            the window to add the panel
	 * @param panel
	 *            the top level panel of the plug-in
	 */
	private static void createPlugInFrame(JFrame window, JPanel panel) {

		window.getContentPane().add(panel);
		// Closing the plugin window ends the whole application.
		window.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		window.pack();
		window.setLocationRelativeTo(null);
		window.setVisible(true);
	}

	/**
	 * A utility for accepting a qualified instrument IP address from the user.
	 * Prompts the user with an input dialog.
	 * 
	 * @param parent
	 *            the parent component for the dialog.
	 * @param seedIP
	 *            seedIP initial value for the IP.
	 * 
	 * @return the string
	 */
	public static String getInstrumentIP(Component parent, String seedIP) {

		Object ip = JOptionPane.showInputDialog(parent, "Enter an IP Address:", "Connect to?",
				JOptionPane.QUESTION_MESSAGE, null, null, seedIP);
		// A cancelled dialog returns "" rather than null, so callers cannot tell a cancel from an
		// empty entry.
		if (ip == null || !(ip instanceof String)) {
			return "";
		}
		return (String) ip;
	}

	/**
	 * A utility for accepting an instrument IP address from the user.
	 * 
	 * @see{getInstrumentIP(Component, String)}
	 * 
	 * @param parent
	 *            the parent
	 * 
	 * @return the IP address
	 */
	public static String getInstrumentIP(Component parent) {
		return getInstrumentIP(parent, "");
	}

	/**
	 * The "standard" implementation of the plug-in context.
	 */
	static class StdContext implements IQDPluginContext {

		private IConnectionManager m_conMangr = null;

		public StdContext(JFrame parent) {
			m_conMangr = new StdConnectionManager(parent);
		}

		public IConnectionManager getConnectionManager() {
			return m_conMangr;
		}
	}

	/**
	 * The Class CloseHandler.
	 */
	private static class CloseHandler extends WindowAdapter {

		private IQDPlugIn m_plugin;

		public CloseHandler(IQDPlugIn plugin) {
			m_plugin = plugin;
		}

		public void windowClosing(WindowEvent e) {
			m_plugin.closing();
		}
	}
}
