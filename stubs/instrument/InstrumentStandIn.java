/*
 * Stand-in for the remote test instrument, a device that is not rebuilt here. It answers the
 * front-panel commands LCD <text>, LCD?, LED <n> and LED? on this machine, so that the library's
 * SocketConnection, SerialConnection and RemoteInstrument have a peer:
 *   over TCP:    java instrument.InstrumentStandIn [port]   (default 6500, loopback only)
 *   over serial: java instrument.InstrumentStandIn /path/of/one/end/of/a/socat/pty/pair
 */
package instrument;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class InstrumentStandIn {

	private String				m_lcd		= "";
	private String				m_led		= "0";
	private final List<Client>	m_clients	= new CopyOnWriteArrayList<Client>();

	public static void main(String[] args) throws IOException {
		String where = args.length > 0 ? args[0] : "6500";
		InstrumentStandIn instrument = new InstrumentStandIn();
		if (where.matches("[0-9]+")) {
			ServerSocket server = new ServerSocket(Integer.parseInt(where), 50, InetAddress.getLoopbackAddress());
			System.out.println("Instrument stand-in listening on " + server.getLocalSocketAddress());
			instrument.listen(server);
		} else {
			System.out.println("Instrument stand-in serving serial port " + where);
			instrument.serve(new FileInputStream(where), new Client(new FileOutputStream(where), true));
		}
	}

	/**
	 * Serves each connection to the server socket on its own thread, for as long as it is open.
	 */
	public void listen(ServerSocket server) throws IOException {
		while (true) {
			final Socket socket = server.accept();
			final Client client = new Client(socket.getOutputStream(), false);
			Thread thread = new Thread() {
				public void run() {
					try {
						serve(socket.getInputStream(), client);
						socket.close();
					} catch (IOException ex) {
						// The client went away.
					}
				}
			};
			thread.setDaemon(true);
			thread.start();
		}
	}

	/**
	 * Answers each command line that arrives until the input ends.
	 */
	private void serve(InputStream in, Client client) throws IOException {
		m_clients.add(client);
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(in));
			String cmd;
			while ((cmd = reader.readLine()) != null) {
				handle(cmd, client);
			}
		} finally {
			m_clients.remove(client);
		}
	}

	private void handle(String cmd, Client client) throws IOException {
		String change = null;
		String answer;
		synchronized (this) {
			if (cmd.equals("LCD?")) {
				answer = m_lcd;
			} else if (cmd.equals("LED?")) {
				answer = m_led;
			} else if (cmd.startsWith("LCD ")) {
				m_lcd = cmd.substring(4);
				answer = m_lcd;
				change = "LCD-CHANGE";
			} else if (cmd.startsWith("LED ")) {
				m_led = cmd.substring(4);
				answer = m_led;
				change = "LED-CHANGE";
			} else if (cmd.isEmpty()) {
				answer = "**:Empty command";
			} else {
				answer = "**:Unknown command " + cmd;
			}
		}
		client.answer(cmd, answer);
		if (change != null) {
			for (Client other : m_clients) {
				other.notify(change);
			}
		}
	}

	/**
	 * One connected client and the framing that its connection expects.
	 */
	private static class Client {

		private OutputStream	m_out;
		private boolean			m_serial;

		Client(OutputStream out, boolean serial) {
			m_out = out;
			m_serial = serial;
		}

		/**
		 * TCP: text, CRLF and ';'. Serial: the echoed command, text, a blank line and the prompt.
		 */
		void answer(String cmd, String text) throws IOException {
			write(m_serial ? cmd + "\r\n" + text + "\r\n\r\n>" : text + "\r\n;");
		}

		void notify(String name) {
			try {
				write(">>:" + name + (m_serial ? "\r\n\r\n" : "\r\n;"));
			} catch (IOException ex) {
				// That client went away; its own thread ends it.
			}
		}

		private synchronized void write(String text) throws IOException {
			m_out.write(text.getBytes());
			m_out.flush();
		}
	}
}
