/*
 * Exercises RemoteInstrument over sockets, against the shared instrument server from
 * StandIn.listen and against a one-connection scripted peer for timing cases. The shared server
 * answers LCD and LED commands and announces each change to every client, and its LCD and LED
 * values last across tests, so each test sets a value before reading it back. Each test gets a
 * freshly connected instrument in connect and disconnects it in disconnect.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RemoteInstrumentTest {

	private RemoteInstrument	m_instrument;

	@Before
	public void connect() throws Exception {
		StandIn.listen();
		m_instrument = new RemoteInstrument(new SocketConnection("localhost"), null);
		m_instrument.connect();
	}

	@After
	public void disconnect() {
		m_instrument.disconnect();
	}

	@Test
	public void commandsGetResponsesAndErrorReplies() {
		InstrumentResponse response = m_instrument.sendCmd("LCD hello");
		assertFalse(response.isError());
		assertEquals("hello", response.getResponse());

		response = m_instrument.sendCmd("FOO");
		assertTrue(response.isError());
		assertEquals("Unknown command FOO", response.getResponse());
		assertEquals("hello", m_instrument.sendCmd("LCD?").getResponse());

		m_instrument.disconnect();
		// After disconnect, sendCmd gives an error response instead of throwing.
		response = m_instrument.sendCmd("LCD?");
		assertTrue(response.isError());
		assertEquals("ERROR: Not Connected", response.getResponse());
	}

	@Test
	public void connectingWhereNobodyListensThrows() throws Exception {
		// The port comes from a socket that is then closed, so nothing listens on it when connect
		// tries.
		ServerSocket server = new ServerSocket(0);
		int port = server.getLocalPort();
		server.close();
		try {
			new RemoteInstrument(new SocketConnection("localhost", port), null).connect();
			fail("connected to a closed port");
		} catch (InstrumentException ex) {
			// expected
		}
	}

	@Test
	public void alternateChannelAnswersOnASecondConnection() throws Exception {
		m_instrument.sendCmd("LCD main");
		// Dispatcher threads that exist before the alternate send are set aside; any new one
		// belongs to the alternate channel's instrument and must end within a second.
		Set<Thread> before = dispatchers();
		InstrumentResponse response = m_instrument.sendCmdAltChannel("LCD?", 0);
		assertFalse(response.isError());
		assertEquals("main", response.getResponse());
		// The alternate channel's instrument stops its dispatcher when it disconnects.
		for (Thread dispatcher : dispatchers()) {
			if (!before.contains(dispatcher)) {
				dispatcher.join(1000);
				assertFalse(dispatcher.isAlive());
			}
		}
		// "main" set on the main channel is also read on the alternate one, since both reach the
		// same server.
		assertEquals("main", m_instrument.sendCmd("LCD?").getResponse());

		// This serial instrument is never connected; sendCmdAltChannel gives an error response
		// here, not an exception.
		response = new RemoteInstrument(new SerialConnection("COM9"), null).sendCmdAltChannel("LCD?", 0);
		assertTrue(response.isError());
		assertEquals("Alternate channel not available", response.getResponse());
	}

	@Test
	public void notificationsReachTheHandlers() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		m_instrument.addNotificationHandler(msg -> received.add(msg));

		m_instrument.sendCmd("LCD note");
		// The server notifies every client, including the one whose command made the change.
		assertEquals("LCD-CHANGE", received.poll(2, TimeUnit.SECONDS));
		// A change made on another connection is announced here too.
		m_instrument.sendCmdAltChannel("LED 1", 0);
		assertEquals("LED-CHANGE", received.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void sendTimesOutAndWhatComesOutsideACommandIsTakenInAtOnce() throws Exception {
		try (ServerSocket peer = new ServerSocket(0)) {
			// The peer sends LCD-CHANGE at connect, reads the command, waits 500 ms, past the 200
			// ms send timeout, then writes "late". 100 ms later it announces LED-CHANGE, then
			// reads the next command and answers "sec" and "ond" 300 ms apart, which must be
			// joined into "second".
			script(peer, ">>:LCD-CHANGE\r\n;", "<", "500", "late\r\n;", "100", ">>:LED-CHANGE\r\n;", "<", "sec", "300", "ond\r\n;");
			RemoteInstrument instrument = new RemoteInstrument(new SocketConnection("localhost", peer.getLocalPort()), null);
			final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
			instrument.addNotificationHandler(msg -> received.add(msg));
			instrument.connect();
			assertEquals("LCD-CHANGE", received.poll(2, TimeUnit.SECONDS));
			InstrumentResponse response = instrument.sendCmd("LCD?", 200);
			assertTrue(response.isError());
			assertEquals("ERROR: Send Timeout", response.getResponse());
			// The late reply is taken in when it comes, and is not the next command's reply.
			assertEquals("LED-CHANGE", received.poll(2, TimeUnit.SECONDS));
			assertEquals("second", instrument.sendCmd("LED?").getResponse());
			instrument.disconnect();
		}
	}

	/**
	 * All live threads that are NotificationDispatchers.
	 */
	private static Set<Thread> dispatchers() {
		return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof NotificationDispatcher).collect(Collectors.toSet());
	}

	/**
	 * Plays the instrument on one connection: "<" reads a command, digits wait that many ms, and
	 * any other step is written.
	 */
	private static void script(final ServerSocket server, final String... steps) {
		// runInBackground swallows exceptions, so a failed accept or read ends the thread quietly.
		StandIn.runInBackground(() -> {
			try (Socket socket = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));
				for (String step : steps) {
					if (step.equals("<")) {
						in.readLine();
					} else if (step.matches("[0-9]+")) {
						Thread.sleep(Integer.parseInt(step));
					} else {
						socket.getOutputStream().write(step.getBytes());
					}
				}
				// Holds the socket open until the client closes or sends another line, so the last
				// reply is not cut short.
				in.readLine();
			}
		});
	}
}
