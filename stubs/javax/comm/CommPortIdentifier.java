/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. It holds only
 * the members that com.ixvodex.std.SerialConnection calls, and hands the work on to jSerialComm.
 */
package javax.comm;

import java.io.File;
import java.io.IOException;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Names one serial port of the system and opens it.
 */
public class CommPortIdentifier {

	private String								m_name;
	private com.fazecast.jSerialComm.SerialPort	m_port;

	private CommPortIdentifier(String name, com.fazecast.jSerialComm.SerialPort port) {
		m_name = name;
		m_port = port;
	}

	/**
	 * Finds a port by its name: a device path such as a pty link, or a system name such as
	 * "ttyS0".
	 * 
	 * @throws IOException
	 *             if there is no such port
	 */
	public static CommPortIdentifier getPortIdentifier(String portName) throws IOException {
		// Throws IOException here, unlike javax.comm, which throws NoSuchPortException.
		if (!new File(portName).exists() && !new File("/dev/" + portName).exists()) {
			throw new IOException("No such port: " + portName);
		}
		return new CommPortIdentifier(portName, com.fazecast.jSerialComm.SerialPort.getCommPort(portName));
	}

	/**
	 * Lists the serial ports of the system by their system names.
	 */
	public static Enumeration getPortIdentifiers() {
		Vector<CommPortIdentifier> ids = new Vector<CommPortIdentifier>();
		for (com.fazecast.jSerialComm.SerialPort port : com.fazecast.jSerialComm.SerialPort.getCommPorts()) {
			ids.add(new CommPortIdentifier(port.getSystemPortName(), port));
		}
		return ids.elements();
	}

	public String getName() {
		return m_name;
	}

	/**
	 * Opens the port, trying again for up to timeoutMs while it is busy.
	 * 
	 * @throws IOException
	 *             if the port can't be opened
	 */
	public SerialPort open(String owner, int timeoutMs) throws IOException {
		long end = System.currentTimeMillis() + timeoutMs;
		// javax.comm throws PortInUseException; this stub throws IOException.
		while (!m_port.openPort()) {
			if (System.currentTimeMillis() >= end) {
				throw new IOException("Unable to open port " + m_name + " for " + owner);
			}
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				throw new IOException("Interrupted opening port " + m_name);
			}
		}
		return new SerialPort(m_port);
	}
}
