/*
 * Drives LogViewer through its own widgets: find walks the content pane for the text area or a
 * labelled button, the test clicks the buttons, and the overridden OnStop and OnClose hooks record
 * that the viewer called them. The two flags are instance fields so that the anonymous subclasses
 * can set them.
 */
package com.ixvodex.std;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.event.WindowEvent;

import javax.swing.AbstractButton;
import javax.swing.JTextArea;

import org.junit.Test;

public class LogViewerTest {

	private boolean	m_stopped;
	private boolean	m_closed;

	@Test
	public void linesClearStopAndClose() {
		LogViewer viewer = new LogViewer("Log", true) {
			protected void OnStop() {
				m_stopped = true;
			}
		};
		// The text area is looked up once, and each println appends its line and a newline to it.
		JTextArea text = (JTextArea) find(viewer.getContentPane(), "");
		viewer.println("first");
		viewer.println("second");
		assertEquals("first\nsecond\n", text.getText());

		((AbstractButton) find(viewer.getContentPane(), "Clear")).doClick();
		assertEquals("", text.getText());
		((AbstractButton) find(viewer.getContentPane(), "Stop")).doClick();
		assertTrue(m_stopped);

		// Shown first so that the Close button's hiding can be seen in isVisible.
		viewer.setVisible(true);
		((AbstractButton) find(viewer.getContentPane(), "Close")).doClick();
		assertFalse(viewer.isVisible());
		viewer.dispose();
	}

	@Test
	public void theTitleBarClosesThroughOnCloseWhenNotHiding() {
		LogViewer viewer = new LogViewer("Log") {
			protected void OnClose() {
				m_closed = true;
			}
		};
		// With hiding off, the window-closing event reaches OnClose; dispatchEvent delivers it
		// before returning, so the flag can be checked right after.
		viewer.setHideOnClose(false);
		viewer.dispatchEvent(new WindowEvent(viewer, WindowEvent.WINDOW_CLOSING));
		assertTrue(m_closed);
		viewer.dispose();
	}

	/**
	 * Finds the button with the label, or with "" the text area.
	 */
	private static Component find(Container container, String label) {
		for (Component c : container.getComponents()) {
			// An empty label selects the text area, or else a button whose text matches; the
			// search goes depth first, the first match in component order wins, and null means
			// nothing matched.
			if (label.isEmpty() ? c instanceof JTextArea : c instanceof AbstractButton && label.equals(((AbstractButton) c).getText())) {
				return c;
			}
			Component inside = c instanceof Container ? find((Container) c, label) : null;
			if (inside != null) {
				return inside;
			}
		}
		return null;
	}
}
