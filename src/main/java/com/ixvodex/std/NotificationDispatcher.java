/*
 * Folds incoming notification strings into two pending flags, and on its own daemon thread polls
 * them every 100 ms, calling every handler in the shared vector once for each flag set. Repeated
 * dispatches before a poll collapse into one call, and deactivate ends the loop after its current
 * pass.
 */
package com.ixvodex.std;

import java.util.Vector;

class NotificationDispatcher extends Thread {

	private Vector<InstrumentNotificationHandler> m_notHandlers;
	/**
	 * These flags are written by the receive thread, or by deactivate, and read here, so they are
	 * volatile.
	 */
	private volatile boolean m_lcdUpdate = false;
	private volatile boolean m_ledUpdate = false;
	private volatile boolean m_active = true;

	private final String LCD_NOTIFICATION = "LCD-CHANGE";
	private final String LED_NOTIFICATION = "LED-CHANGE";

	public NotificationDispatcher(Vector<InstrumentNotificationHandler> handlers) {
		m_notHandlers = handlers;
		setDaemon(true); // Daemon thread..
	}

	public void dispatch(String msg) {

		// msg must not be null, and any other text is ignored.
		if(msg.equals(LCD_NOTIFICATION))
			m_lcdUpdate = true;
		else if(msg.equals(LED_NOTIFICATION))
			m_ledUpdate = true;
	}

	public void deactivate() {
		m_active = false;
	}

	public void run() {

		try {
			while(m_active) {
				if(m_lcdUpdate) {
					// Clearing the flag before calling the handlers keeps a change that arrives
					// while they run for the next poll.
					m_lcdUpdate = false;
					for(int i=0; i<m_notHandlers.size(); i++)
						m_notHandlers.elementAt(i).handleInstrumentNotification(LCD_NOTIFICATION);
				}
				if(m_ledUpdate) {
					m_ledUpdate = false;
					for(int i=0; i<m_notHandlers.size(); i++)
						m_notHandlers.elementAt(i).handleInstrumentNotification(LED_NOTIFICATION);
				}
				// Wait for a bit...
				sleep(100);
			}
		} catch(InterruptedException ex) {
		}
	}
}
