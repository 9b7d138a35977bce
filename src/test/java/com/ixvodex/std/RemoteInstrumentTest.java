package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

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
		response = m_instrument.sendCmd("LCD?");
		assertTrue(response.isError());
		assertEquals("ERROR: Not Connected", response.getResponse());
	}

	@Test
	public void connectingWhereNobodyListensThrows() throws Exception {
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
	public void alternateChannelAnswersOnASecondConnection() {
		m_instrument.sendCmd("LCD main");
		InstrumentResponse response = m_instrument.sendCmdAltChannel("LCD?", 0);
		assertFalse(response.isError());
		assertEquals("main", response.getResponse());
		assertEquals("main", m_instrument.sendCmd("LCD?").getResponse());

		response = new RemoteInstrument(new SerialConnection("COM9"), null).sendCmdAltChannel("LCD?", 0);
		assertTrue(response.isError());
		assertEquals("Alternate channel not available", response.getResponse());
	}

	@Test
	public void notificationsReachTheHandlers() throws Exception {
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		m_instrument.addNotificationHandler(msg -> received.add(msg));

		m_instrument.sendCmd("LCD note");
		assertEquals("LCD-CHANGE", received.poll(2, TimeUnit.SECONDS));
		// A change made on another connection is announced here too.
		m_instrument.sendCmdAltChannel("LED 1", 0);
		assertEquals("LED-CHANGE", received.poll(2, TimeUnit.SECONDS));
	}

	@Test
	public void sendTimesOutWhenNoAnswerComes() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			RemoteInstrument instrument = new RemoteInstrument(new SocketConnection("localhost", silent.getLocalPort()), null);
			instrument.connect();
			InstrumentResponse response = instrument.sendCmd("LCD?", 200);
			assertTrue(response.isError());
			assertEquals("ERROR: Send Timeout", response.getResponse());
			instrument.disconnect();
		}
	}
}
