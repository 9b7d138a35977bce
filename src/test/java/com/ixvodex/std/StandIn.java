package com.ixvodex.std;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

import instrument.InstrumentStandIn;

/**
 * Starts the stand-in instrument from stubs/ for the tests: on port 6500 of the loopback, or on
 * one end of a socat pty pair.
 */
class StandIn {

	/**
	 * Guarded by the synchronized listen: the port can be bound only once per JVM.
	 */
	private static boolean	g_listening	= false;

	static synchronized void listen() throws IOException {
		if (!g_listening) {
			final ServerSocket server = new ServerSocket(SocketConnection.CMD_PORT_NUM, 50,
					InetAddress.getLoopbackAddress());
			runInBackground(() -> new InstrumentStandIn().listen(server));
			g_listening = true;
		}
	}

	/**
	 * Links the pty pair as dir/A and dir/B and serves dir/B. The caller opens dir/A and
	 * destroys the returned socat process.
	 */
	static Process serial(File dir) throws Exception {
		final File a = new File(dir, "A");
		final File b = new File(dir, "B");
		Process socat = new ProcessBuilder("socat", "pty,raw,echo=0,link=" + a, "pty,raw,echo=0,link=" + b).start();
		// Waits up to 50 × 100 ms = 5 s for both links, and goes on even if they never appear.
		for (int i = 0; i < 50 && !(a.exists() && b.exists()); i++) {
			Thread.sleep(100);
		}
		runInBackground(() -> InstrumentStandIn.main(new String[] { b.getPath() }));
		return socat;
	}

	interface Body {
		void run() throws Exception;
	}

	static void runInBackground(final Body body) {
		Thread thread = new Thread(() -> {
			try {
				body.run();
			} catch (Exception ex) {
				// The peer went away at the end of a test.
			}
		});
		// Daemon, so peers left running cannot keep the test JVM alive.
		thread.setDaemon(true);
		thread.start();
	}
}
