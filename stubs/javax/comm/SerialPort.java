/*
 * Stand-in for the Java Communications API (javax.comm), which no registry serves. It holds only
 * the members that com.ixvodex.std.SerialConnection calls, and hands the work on to jSerialComm.
 */
package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An open serial port.
 */
public class SerialPort {

	public static final int						DATABITS_8	= 8;
	public static final int						STOPBITS_1	= com.fazecast.jSerialComm.SerialPort.ONE_STOP_BIT;
	public static final int						PARITY_NONE	= com.fazecast.jSerialComm.SerialPort.NO_PARITY;

	private com.fazecast.jSerialComm.SerialPort	m_port;

	SerialPort(com.fazecast.jSerialComm.SerialPort port) {
		m_port = port;
	}

	public void setSerialPortParams(int baudRate, int dataBits, int stopBits, int parity) throws IOException {
		// javax.comm throws UnsupportedCommOperationException here; this stub throws IOException.
		if (!m_port.setComPortParameters(baudRate, dataBits, stopBits, parity)) {
			throw new IOException("Unable to set the parameters of " + m_port.getSystemPortPath());
		}
	}

	/**
	 * After this, a read that gets nothing within timeoutMs returns 0 bytes.
	 */
	public void enableReceiveTimeout(int timeoutMs) throws IOException {
		if (!m_port.setComPortTimeouts(com.fazecast.jSerialComm.SerialPort.TIMEOUT_READ_SEMI_BLOCKING, timeoutMs, 0)) {
			throw new IOException("Unable to set the receive timeout of " + m_port.getSystemPortPath());
		}
	}

	public InputStream getInputStream() {
		return m_port.getInputStreamWithSuppressedTimeoutExceptions();
	}

	public OutputStream getOutputStream() {
		return m_port.getOutputStream();
	}

	public void close() {
		m_port.closePort();
	}
}
