package com.ixvodex.std;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPortIdentifier;
import javax.comm.SerialPort;

/**
 * The Class SerialConnection.
 * 
 * Implements the IRemoteConnection interface for a serial connection to an
 * instrument.
 */
public class SerialConnection implements IRemoteConnection {

	private final static int	PORT_OPEN_TIMEOUT	= 1000;
	private SerialPort			m_serialPort		= null;
	private String				m_portName;
	private boolean				m_isConnected;
	private int					m_baudRate;

	/**
	 * Instantiates a new serial connection using default settings.
	 * 
	 * @param portName
	 *            the port name like "com1"
	 */
	public SerialConnection(String portName) {
		m_portName = portName;
		m_isConnected = false;
		m_baudRate = 9600;
	}

	/**
	 * Instantiates a new serial connection with a specific baud rate.
	 * 
	 * @param portName
	 *            the port name like "com1"
	 * @param baudRate
	 *            the baud rate
	 */
	public SerialConnection(String portName, int baudRate) {
		m_portName = portName;
		m_isConnected = false;
		m_baudRate = baudRate;
	}

	/**
	 * Gets the name of the port.
	 * 
	 * @return the port name
	 */
	public String getName() {
		return m_portName;
	}

	/**
	 * Implementation specific method. Always returns true on serial
	 * connections.
	 * 
	 * @return true, if is echoing
	 */
	public boolean isEchoing() {
		// Serial instruments echo each command, so the first CRLF line of each reply is skipped.
		return true;
	}

	/**
	 * Returns the end-of-response string.
	 * 
	 * @return the end of response
	 */
	public String getEndOfResponse() {
		// A serial response ends with a blank line, and then ">" marks the prompt that completes
		// the exchange.
		return "\r\n\r\n";
	}

	/**
	 * Returns the end of prompt string.
	 * 
	 * @return the end of prompt
	 */
	public String getEndOfPrompt() {
		return ">";
	}

	/**
	 * Connects to the current serial port.
	 * 
	 * @see {@link IRemoteConnection#connect()}
	 */
	public void connect() throws Exception {

		if (m_isConnected) {
			return;
		}

		// Open the port
		CommPortIdentifier port = CommPortIdentifier.getPortIdentifier(m_portName);
		// open waits up to PORT_OPEN_TIMEOUT ms if another owner holds the port, and throws if the
		// port is still busy. getPortIdentifier throws if no such port exists.
		m_serialPort = (SerialPort) port.open("CECTester", PORT_OPEN_TIMEOUT);

		try {
			m_serialPort.setSerialPortParams(m_baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
					SerialPort.PARITY_NONE);
		} catch (Exception ex) {
			// The port is closed again, so a failed connect does not leave it busy.
			m_serialPort.close();
			m_serialPort = null;
			throw ex;
		}

		// With a 3 s receive timeout, reads can return 0 bytes, so the receive loop can notice a
		// disconnect.
		m_serialPort.enableReceiveTimeout(3000);
		m_isConnected = true;
	}

	/**
	 * Disconnects the open serial connection.
	 * 
	 * @see {@link IRemoteConnection#disconnect()}
	 */
	public void disconnect() throws Exception {

		if (!m_isConnected) {
			return;
		}

		// The flag is cleared before the port closes, so the receive loop ends on its next check.
		m_isConnected = false;
		m_serialPort.close();
		m_serialPort = null;
	}

	/**
	 * Indicates if the serial connection is currently open.
	 * 
	 * @see {@link IRemoteConnection#isConnected()}
	 */
	public boolean isConnected() {
		return m_isConnected;
	}

	/**
	 * Gets output stream for writing to the serial port. Requires an open
	 * connection.
	 * 
	 * @see {@link IRemoteConnection#getOutputStream()}
	 */
	public OutputStream getOutputStream() throws IOException {
		return m_serialPort.getOutputStream();
	}

	/**
	 * Gets the input stream for reading from the serial port. Requires an open
	 * connection.
	 * 
	 * @see {@link IRemoteConnection#getInputStream()}
	 */
	public InputStream getInputStream() throws IOException {
		return m_serialPort.getInputStream();
	}

	/**
	 * An alternate channel is not currently supported.
	 * 
	 * @see {@link IRemoteConnection#getAlternateChannel()}
	 */
	public IRemoteConnection getAlternateChannel() {
		return null;
	}

	/**
	 * Gets an array of COM port names available on the host system.
	 * 
	 * @return the available port names
	 */
	public static String[] getAvailablePortNames() {

		Enumeration ids = CommPortIdentifier.getPortIdentifiers();
		Vector portNames = new Vector();

		while (ids.hasMoreElements()) {
			CommPortIdentifier id = (CommPortIdentifier) ids.nextElement();
			// A name shorter than 3 characters makes substring throw. The match is case sensitive,
			// so only names starting with upper-case "COM" are listed.
			if (id.getName().substring(0, 3).equals("COM")) {
				portNames.add(id);
			}
		}

		String[] names = new String[portNames.size()];
		for (int i = 0; i < portNames.size(); i++) {
			names[i] = ((CommPortIdentifier) portNames.get(i)).getName();
		}
		return names;
	}

	/**
	 * Sets the baud rate. Requires a reconnect to take effect.
	 * 
	 * @param rate
	 *            the new baud rate
	 */
	public void setBaudRate(int rate) {
		m_baudRate = rate;
	}

	/**
	 * Gets the baud rate.
	 * 
	 * @return the baud rate
	 */
	public int getBaudRate() {
		return m_baudRate;
	}

	/**
	 * Not currently implemented.
	 * 
	 * @see com.ixvodex.std.IRemoteConnection#getErrorMessage()
	 */
	public String getErrorMessage() {
		return "";
	}
}
