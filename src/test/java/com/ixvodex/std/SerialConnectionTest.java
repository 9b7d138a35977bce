/*
 * Runs RemoteInstrument over a SerialConnection on one end of a pty pair. The instrument server
 * answers on the other end with the serial framing: echoed command, reply text, a blank line and a
 * prompt. The temporary folder holds the pty links and is removed after each test.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SerialConnectionTest {

	@Rule
	public TemporaryFolder	m_dir	= new TemporaryFolder();

	@Test
	public void echoResponseAndPromptFramingGivesTheResponse() throws Exception {
		// StandIn.serial links the pair as A and B in the folder and serves B, so this side opens
		// A; the finally block disconnects and destroys the returned process.
		Process socat = StandIn.serial(m_dir.getRoot());
		RemoteInstrument instrument = new RemoteInstrument(new SerialConnection(new File(m_dir.getRoot(), "A").getPath()), null);
		final BlockingQueue<String> received = new LinkedBlockingQueue<String>();
		instrument.addNotificationHandler(msg -> received.add(msg));
		try {
			instrument.connect();
			InstrumentResponse response = instrument.sendCmd("LCD hello");
			assertFalse(response.isError());
			assertEquals("hello", response.getResponse());
			// The notification comes after the reply, and the serial framing has to separate the
			// two.
			assertEquals("LCD-CHANGE", received.poll(2, TimeUnit.SECONDS));

			// An error reply ends the exchange, and the prompt after it does not upset the next one.
			response = instrument.sendCmd("FOO");
			assertTrue(response.isError());
			assertEquals("Unknown command FOO", response.getResponse());
			assertEquals("hello", instrument.sendCmd("LCD?").getResponse());
		} finally {
			instrument.disconnect();
			socat.destroy();
		}
	}

	@Test
	public void connectingToAMissingPortThrows() {
		try {
			// Nothing ever creates "none" in the folder, so connect must throw
			// InstrumentException.
			new RemoteInstrument(new SerialConnection(new File(m_dir.getRoot(), "none").getPath()), null).connect();
			fail("connected to a missing port");
		} catch (InstrumentException ex) {
			// expected
		}
	}
}
