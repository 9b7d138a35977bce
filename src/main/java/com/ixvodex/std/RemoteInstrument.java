package com.ixvodex.std;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Vector;

public class RemoteInstrument {

	private IRemoteConnection		m_connection;								// Remote connection
	// context
	private RcvThread				m_receiver;									// Receive thread
	private byte[]					m_recvBuffer;
	private final int				RECV_MAX			= 256;
	private StringBuffer			m_respBuffer;								// Response
																				// buffer
	private volatile InstrumentResponse	m_resp;									// Most
																				// recent
																				// response
	private volatile boolean		m_echoComplete;								// echo
																				// of
																				// command
																				// flag
	private volatile boolean		m_respComplete;								// response
																				// received
																				// flag
	private volatile boolean		m_promptComplete;							// prompt
																				// received
																				// flag
	private volatile boolean		m_waiting;									// response
																				// waiting
																				// flag
	private NotificationDispatcher	m_notDispatcher;							// Notification
																				// dispatcher
	private Vector<InstrumentNotificationHandler>	m_notHandlers;				// Notification
																				// handlers
	private final int				DEFAULT_TIMEOUT_MS	= 10000;

	private boolean					m_debug				= false;
	private IQDConsole				m_console;

	public RemoteInstrument(IRemoteConnection connection, IQDConsole console) {
		m_connection = connection;
		m_console = console;
		if (m_console == null) {
			m_console = new SystemConsole();
		}
		m_recvBuffer = new byte[RECV_MAX];
		// Starting with all the flags complete, and lines taken in, means nothing is treated as
		// pending before the first send, and a notification that comes before it is dispatched.
		m_respComplete = true;
		m_promptComplete = true;
		m_echoComplete = true;
		m_waiting = true;
		m_resp = new InstrumentResponse("", false);
		m_respBuffer = new StringBuffer(1024);
		m_notHandlers = new Vector<InstrumentNotificationHandler>();
		m_notDispatcher = null;
	}

	/**
	 * Establishes a connection to the instrument over the configured
	 * connection.
	 * 
	 * @throws InstrumentException
	 *             Exception thrown if the connection fails
	 */
	public void connect() throws InstrumentException {

		// Connecting again while already connected does not start a second pair of threads.
		if (isConnected()) {
			return;
		}

		if (m_connection == null) {
			throw new InstrumentException("No Connection Context Found.");
		}

		try {
			m_connection.connect();
		} catch (Exception ex) {
			printMsg(ex.getMessage());
			throw new InstrumentException(ex.getMessage());
		}

		printMsg("Connected");

		// The dispatcher and the receiver are started only after the connection is up. The
		// receiver calls deactivate on this dispatcher when the stream ends.
		m_notDispatcher = new NotificationDispatcher(m_notHandlers);
		m_notDispatcher.start();

		m_receiver = new RcvThread();
		m_receiver.start();
	}

	/**
	 * Returns the connection status of this instrument.
	 * 
	 * @return true, if the instrument is connected
	 */
	public boolean isConnected() {
		if (m_connection != null) {
			return m_connection.isConnected();
		}
		return false;
	}

	/**
	 * Gets the connection associated with this instrument.
	 * 
	 * @return the connection
	 */
	public IRemoteConnection getConnection() {
		return m_connection;
	}

	/**
	 * Returns the last error posted by the connection interface.
	 * 
	 * @return the error message
	 */
	public String getErrorMessage() {
		if (m_connection != null) {
			return m_connection.getErrorMessage();
		}
		return "";
	}

	/**
	 * Sets the connection to use with the instrument. Disconnects any existing
	 * connection.
	 * 
	 * @param connection
	 *            the connection to use with this instrument.
	 */
	public void setConnection(IRemoteConnection connection) {
		if (m_connection != null && m_connection.isConnected()) {
			disconnect();
		}
		m_connection = connection;
	}

	/**
	 * Sets the reference to the console for status messages. If null, status
	 * messages are not printed.
	 * 
	 * @param console
	 *            the console
	 */
	public void setConsole(IQDConsole console) {
		m_console = console;
	}

	/**
	 * Disconnects from the current instrument connection. Ensures that the
	 * background reader thread is halted.
	 */
	public void disconnect() {

		if (!isConnected()) {
			return;
		}

		try {
			m_connection.disconnect();
			// This waits for the receive loop to see isConnected go false. Closing the connection
			// also makes a blocked read return or fail.
			m_receiver.join();
			// The dispatcher ends on its next poll.
			m_notDispatcher.deactivate();
			m_notDispatcher = null;
		} catch (Exception ex) {
			printMsg(ex.getMessage());
			return;
		}

		printMsg("Disconnected");
	}

	/**
	 * Adds a notification handler to the instruments notification list.
	 * 
	 * @param handler
	 *            the handler to add.
	 */
	public void addNotificationHandler(InstrumentNotificationHandler handler) {
		m_notHandlers.add(handler);
	}

	/**
	 * Transmits a command to the instrument on an alternate channel (if
	 * available). If no alternate channel exists the an instrument response
	 * with the error flag set is returned.
	 * 
	 * @param strCmd
	 *            the command string to transmit
	 * @param timeout
	 *            if 0 the default timeout value is used, otherwise this value
	 *            is used. The send method will wait for up to timeout
	 *            milliseconds for a response.
	 * 
	 * @return instrument response instance
	 */
	public InstrumentResponse sendCmdAltChannel(String strCmd, int timeout) {

		InstrumentResponse response;
		IRemoteConnection altConnection = m_connection.getAlternateChannel();

		if (altConnection == null) {
			String errMsg = "Alternate channel not available";
			printMsg(errMsg);
			return new InstrumentResponse(errMsg, true);
		}

		// A throwaway instrument on a fresh connection, so a slow command does not hold up the
		// main channel's response state.
		RemoteInstrument instrument = new RemoteInstrument(altConnection, m_console);
		try {
			instrument.connect();
		} catch (InstrumentException ex) {
			String errMsg = "Can not establish alternate instrument connection: " + ex.getMessage();
			printMsg(errMsg);
			return new InstrumentResponse(errMsg, true);
		}

		// Send the command
		response = instrument.send(strCmd, timeout);

		// Clean-up!
		instrument.disconnect();

		return response;
	}

	/**
	 * Synchronized send using the default timeout.
	 * 
	 * @param strCmd
	 *            the command to send.
	 * 
	 * @return an instrument response instance
	 */
	public synchronized InstrumentResponse sendCmd(String strCmd) {
		return sendCmd(strCmd, 0);
	}

	/**
	 * Transmits a command to the instrument.
	 * 
	 * @param strCmd
	 *            the command string to transmit
	 * @param timout
	 *            if 0 the default timeout value is used, otherwise this value
	 *            is used. The send method will wait for up to timeout
	 *            milliseconds for a response.
	 * 
	 * @return a instrument response containing the string response as well as
	 *         flags indicating the success of the operation.
	 */
	public synchronized InstrumentResponse sendCmd(String strCmd, int timout) {

		if (!isConnected()) {
			printMsg("ERROR: Not Connected!");
			return new InstrumentResponse("ERROR: Not Connected", true);
		}

		return send(strCmd, timout);
	}

	/**
	 * Prints a status message to the designated console.
	 * 
	 * @param msg
	 *            the message to print
	 */
	protected void printMsg(String msg) {

		if (m_console == null) {
			return;
		}
		m_console.println(msg);
	}

	/**
	 * Transmit a string of ASCII characters down the configured connection..
	 * 
	 * @param strCmd
	 *            the command string
	 * @param timeoutMS
	 *            the timeout value in milliseconds
	 * 
	 * @return the instrument response
	 */
	private InstrumentResponse send(String strCmd, int timeoutMS) {

		try {
			clearResponse();
			// m_waiting lets ProcessBuffer consume lines. It is set before the command is written,
			// so an early reply is not missed.
			m_waiting = true;

			OutputStream out = m_connection.getOutputStream();

			if (m_debug) {
				System.out.println("S-->: " + strCmd);
			}

			// Connections that don't echo start with the echo already complete
			m_echoComplete = !m_connection.isEchoing();

			// Assume no prompt until something is received.
			m_promptComplete = true;

			out.write((strCmd + "\r\n").getBytes());

			int n = 0;
			// The wait is counted in 50 ms polls. Example: 3000 ms gives 60 polls, and 0 gives 200
			// polls, about 10 s. A timeout below 50 gives 0 polls, so the loop ends after one
			// poll.
			int timeout = timeoutMS / 50;
			if (timeoutMS == 0) {
				timeout = 200; // 10s
			}
			while (!m_respComplete) {
				Thread.sleep(50);
				n++;
				if (n > timeout) {
					String errMsg = "ERROR: Send Timeout";
					printMsg(errMsg);
					// Lines are still taken in, so a late reply to a timed-out command is read
					// when it comes, not as the next command's reply, and notifications go on.
					clearResponse();
					m_echoComplete = true;
					m_waiting = true;
					return new InstrumentResponse(errMsg, true);
				}
			}
		} catch (Exception ex) {
			String errMsg = "ERROR: Send Exception " + ex.getMessage();
			printMsg(errMsg);
			clearResponse();
			return new InstrumentResponse(errMsg, true);
		}
		return m_resp;
	}

	private void clearResponse() {
		m_respComplete = false;
		m_echoComplete = false;
		m_waiting = false;
	}

	/*
	 * Continuously reads from the connection and processes the buffer.
	 */
	public void receive() {

		int n;
		String rcdChar;

		try {
			InputStream in = m_connection.getInputStream();

			while (m_connection.isConnected()) {
				n = in.read(m_recvBuffer);
				// End of stream closes the connection and stops the dispatcher before the thread
				// ends.
				if (n < 0) {
					m_connection.disconnect();
					m_notDispatcher.deactivate();
					m_notDispatcher.join();
					break; // Let the thread end.
				}
				// Process some data
				else if (n > 0) {
					rcdChar = new String(m_recvBuffer, 0, n);
					if (m_debug) {
						System.out.println("R-->: " + rcdChar);
					}
					m_respBuffer.append(rcdChar);

					ProcessBuffer();
				}
				// Data is read at most once per 50 ms, and a read may return only part of a
				// response.
				Thread.sleep(50);
			}
			printMsg("Disconnected");
		} catch (Exception ex) {
			printMsg("ERROR RCV: " + ex.getMessage());
		}
	}

	/*
	 * Processes the string buffer for responses.
	 * 
	 * How this routine functions depends on the specifics of the connection
	 * being used (echo, end-of-response and end-of-prompt strings).
	 */
	private void ProcessBuffer() {

		String delim;

		if (m_echoComplete) {
			if (m_promptComplete) {
				delim = m_connection.getEndOfResponse();
			} else {
				delim = m_connection.getEndOfPrompt();
			}
		} else {
			// Until the echo is seen, the reply is split at the CRLF that ends the echoed command.
			delim = "\r\n";
		}

		int index = m_respBuffer.indexOf(delim);
		while (m_waiting && index >= 0) {
			String newRsp = m_respBuffer.substring(0, index);
			m_respBuffer.delete(0, index + delim.length());

			// Lines that start with ">>:" are notifications, and lines that start with "**:" are
			// error replies. Both are checked before the echo and prompt handling.
			if (newRsp.indexOf(">>:") == 0) {
				newRsp = newRsp.substring(3);
				m_notDispatcher.dispatch(newRsp);
			} else if (newRsp.indexOf("**:") == 0) {
				m_resp = new InstrumentResponse(newRsp.substring(3), true);
				m_respComplete = true;
				if (m_debug) {
					System.out.println("  ERR: " + m_resp.getResponse());
				}
			}
			// Wait for a prompt only if there is one (as in a serial
			// connection).
			else if (m_echoComplete) {
				if (!m_promptComplete) {
					m_promptComplete = true;
					m_respComplete = true;
				} else {
					m_resp = new InstrumentResponse(newRsp, false);
					if (m_debug) {
						System.out.println("  RSP: " + m_resp.getResponse());
					}
					// With no prompt string, as on sockets, the response is complete. A serial
					// connection waits for ">" first.
					if (m_connection.getEndOfPrompt().length() == 0) {
						m_respComplete = true;
					} else {
						m_promptComplete = false;
					}
				}
			}
			// Wait for an echo (as in a serial connection)
			else {
				m_echoComplete = true;
			}

			if (m_echoComplete) {
				if (m_promptComplete) {
					delim = m_connection.getEndOfResponse();
				} else {
					delim = m_connection.getEndOfPrompt();
				}
			} else {
				delim = "\r\n";
			}

			// The delimiter is worked out again because the state may have moved from echo to
			// response to prompt within one buffer.
			index = m_respBuffer.indexOf(delim);
		}
	}

	private class RcvThread extends Thread {
		public RcvThread() {
			setDaemon(true); // Daemon thread..
		}

		public void run() {
			RemoteInstrument.this.receive();
		}
	}
}
