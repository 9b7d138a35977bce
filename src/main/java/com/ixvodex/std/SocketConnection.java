package com.ixvodex.std;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The Class SocketConnection.
 * 
 * Implements the IRemoteConnection interface over a TCP socket connection.
 */
public class SocketConnection implements IRemoteConnection {

	public static final int	CMD_PORT_NUM	= 6500;
	public static final int	LOG_PORT_NUM	= 40000;

	/**
	 * A socket exists even before connect, so disconnect never dereferences null. connect always
	 * replaces it with a fresh socket, because a closed one cannot be reused.
	 */
	private Socket			m_socket		= new Socket();
	private String			m_host;
	private int				m_portNumber;
	private boolean			m_isConnected;
	private String			m_errorMessage;

	/**
	 * Instantiates a new socket connection.
	 * 
	 * @param host
	 *            the fully qualified domain name or IP address of the device
	 *            to connect to.
	 */
	public SocketConnection(String host) {
		m_host = host;
		m_isConnected = false;
		m_portNumber = CMD_PORT_NUM;
		m_errorMessage = "";
	}

	/**
	 * Instantiates a new socket connection.
	 * 
	 * @param host
	 *            the fully qualified domain name or IP address of the device
	 *            to connect to.
	 * @param port
	 *            the port number
	 */
	public SocketConnection(String host, int port) {
		m_host = host;
		m_isConnected = false;
		m_portNumber = port;
		m_errorMessage = "";
	}

	/**
	 * Gets the name associated with the connection context. Typically this will
	 * be the host name or IP address.
	 * 
	 * @return the name of the instrument
	 */
	public String getName() {
		return m_host;
	}

	/**
	 * Implementation specific method. Always returns false for socket
	 * connections.
	 * 
	 * @return true, if is echoing
	 */
	public boolean isEchoing() {
		return false;
	}

	/**
	 * Returns the end-of-response string: a CRLF pair plus the ';' character.
	 * 
	 * @return the end of response string
	 */
	public String getEndOfResponse() {
		// A socket response ends with CRLF followed by ';', and there is no echo or prompt.
		return "\r\n;";
	}

	/**
	 * Socket connections have no prompt; always returns an empty string.
	 * 
	 * @return the end of prompt string
	 */
	public String getEndOfPrompt() {
		return "";
	}

	/**
	 * Connects to the host specified using the port number. Will not attempt to
	 * reconnect if already connected.
	 * 
	 * @see {@link IRemoteConnection#connect()}
	 */
	public void connect() throws Exception {

		if (m_isConnected) {
			return;
		}
		InetSocketAddress sockAddr = new InetSocketAddress(m_host, m_portNumber);

		// Attempt resolve the address.
		if (sockAddr.isUnresolved()) {
			m_errorMessage = "Unable to resolve address " + m_host + ":" + m_portNumber;
			throw new Exception(m_errorMessage);
		}

		m_socket = new Socket();
		m_socket.setReuseAddress(true);
		m_socket.setKeepAlive(true);

		try {
			// There is no timeout given, so this blocks until the system connect timeout expires.
			m_socket.connect(sockAddr);
		} catch (Exception ex) {
			m_errorMessage = ex.getMessage();
			throw ex;
		}

		if (m_socket.isConnected()) {
			m_isConnected = true;
			return;
		}

		// We didn't connect
		m_errorMessage = "Unable to connect";
		throw new Exception(m_errorMessage);
	}

	/**
	 * Closes the socket and marks the connection as closed.
	 */
	public void disconnect() throws Exception {
		// There is no already-closed guard. Closing a closed socket has no effect.
		m_isConnected = false;
		m_socket.close();
	}

	/**
	 * Indicates if the object is currently connected to the remote host.
	 * 
	 * @see {@link IRemoteConnection#isConnected()}
	 */
	public boolean isConnected() {
		return m_isConnected;
	}

	/**
	 * Gets an IO output stream; will return null if not connected.
	 * 
	 * @see {@link IRemoteConnection#getOutputStream()}
	 */
	public OutputStream getOutputStream() throws IOException {
		// Null is returned here when not connected. RemoteInstrument.send then fails with an
		// exception that it reports as an error response.
		if (!m_isConnected) {
			return null;
		}
		return m_socket.getOutputStream();
	}

	/**
	 * Gets an IO input stream for reading from the socket. Will return null if
	 * not connected.
	 * 
	 * @see {@link IRemoteConnection#getInputStream()}
	 */
	public InputStream getInputStream() throws IOException {
		if (!m_isConnected) {
			return null;
		}
		return m_socket.getInputStream();
	}

	/**
	 * Gets the host property.
	 * 
	 * @return the host
	 */
	public String getHostName() {
		return m_host;
	}

	/**
	 * Sets the host property. Disconnects first if currently connected.
	 * 
	 * @param host
	 *            the host to set
	 */
	public void setHostName(String host) {
		if (m_isConnected) {
			try {
				disconnect();
			} catch (Exception ex) {
			}
		}
		m_host = host;
	}

	/**
	 * Returns an alternate socket connection to the same host and port. Must
	 * call connect to start sending commands.
	 * 
	 * @see com.ixvodex.std.IRemoteConnection#getAlternateChannel()
	 */
	public IRemoteConnection getAlternateChannel() {
		// This is a new, unconnected connection to the same host and port each time it is called.
		// The caller must connect it and disconnect it.
		return new SocketConnection(m_host, m_portNumber);
	}

	/**
	 * Returns the last connected or operational error message returned by the
	 * connection interface.
	 * 
	 * @see com.ixvodex.std.IRemoteConnection#getErrorMessage()
	 */
	public String getErrorMessage() {
		return m_errorMessage;
	}
}
