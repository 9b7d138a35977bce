package com.ixvodex.std;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * The Class LogViewer
 * 
 * A basic dialog window that displays a string buffer.
 */
public class LogViewer extends JDialog implements ActionListener, IQDConsole {

	private static final long	serialVersionUID	= 1L;
	private JTextArea			m_text;
	private boolean				m_hideOnClose		= true;

	/**
	 * Instantiates a new log viewer.
	 * 
	 * @param title the dialog title
	 */
	public LogViewer(String title) {
		// A null owner frame gives an ownerless, non-modal dialog, so logging never blocks the
		// caller.
		super((Frame) null, title, false);
		createComponents(false);
	}

	/**
	 * Instantiates a new log viewer.
	 * 
	 * @param title
	 *            the dialog title
	 * @param enableStop
	 *            if true enables a "stop" button passed to
	 *            @see{OnStop()} which can be overridden.
	 */
	public LogViewer(String title, boolean enableStop) {
		super((Frame) null, title, false);
		createComponents(enableStop);
	}

	/**
	 * Initializes internal components.
	 * 
	 * @param enableStop
	 *            true to add a "stop" button
	 */
	private void createComponents(boolean enableStop) {

		// Closing with the title bar disposes the dialog until setHideOnClose changes this. The
		// Close button goes through OnClose and the hide flag instead.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		Container cp = this.getContentPane();
		cp.setLayout(new BorderLayout(3, 3));

		Font fnt = new Font("Monospaced", Font.PLAIN, 10);
		m_text = new JTextArea(20, 50);
		m_text.setEditable(false);
		m_text.setFont(fnt);
		m_text.setTabSize(2);
		// White text on a dark red background. Tab size 2 keeps indented log lines narrow in the
		// 20 by 50 area.
		m_text.setBackground(new Color(96, 0, 0));
		m_text.setForeground(Color.WHITE);
		cp.add(new JScrollPane(m_text), BorderLayout.CENTER);
		JPanel topPnl = new JPanel(new FlowLayout());
		JButton btn = new JButton("Clear");
		btn.setActionCommand("CLEAR");
		btn.addActionListener(this);
		topPnl.add(btn);
		if (enableStop) {
			btn = new JButton("Stop");
			btn.setActionCommand("STOP");
			btn.addActionListener(this);
			topPnl.add(btn);
		}
		btn = new JButton("Close");
		btn.setActionCommand("CLOSE");
		btn.addActionListener(this);
		topPnl.add(btn);
		cp.add(topPnl, BorderLayout.NORTH);

		// Pack has to run after every component is added, or the dialog is sized without them.
		pack();
		setLocationRelativeTo(null);
	}

	/**
	 * Sets a flag to hide the dialog or exit the application on close.
	 * 
	 * @param hide
	 *            if true hides the dialog upon close, exits the application
	 *            if false.
	 */
	public void setHideOnClose(boolean hide) {
		m_hideOnClose = hide;
		if (hide) {
			// The flag and the close operation are set together so the title bar and the Close
			// button act the same way.
			setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		} else {
			// A dialog can't be set to exit on close, so the title bar goes through OnClose.
			setDefaultCloseOperation(JDialog.DO_NOTHING_ON_CLOSE);
			addWindowListener(new WindowAdapter() {
				public void windowClosing(WindowEvent e) {
					OnClose();
				}
			});
		}
	}

	/**
	 * Action event handler.
	 * 
	 * @param ae
	 *            the action event
	 */
	public void actionPerformed(ActionEvent ae) {
		// The action commands are the fixed strings set in createComponents, so both places must
		// change together.
		if (ae.getActionCommand().equals("CLEAR")) {
			m_text.setText("");
		} else if (ae.getActionCommand().equals("CLOSE")) {
			OnClose();
		} else if (ae.getActionCommand().equals("STOP")) {
			OnStop();
		}
	}

	/**
	 * Called when a stop request is processed. Can be over-ridden to catch.
	 */
	protected void OnStop() {
	};

	/**
	 * Close handler. Will either hide the dialog or exit the application based
	 * on the setting of the hide flag. @see{setHideOnClose}
	 */
	protected void OnClose() {
		if (m_hideOnClose) {
			this.setVisible(false);
		} else {
			// This ends the whole JVM, not only the dialog.
			System.exit(0);
		}
	}

	/**
	 * Adds a line of text.
	 * 
	 * @param msg
	 *            the message
	 */
	public void println(String msg) {
		m_text.append(msg + "\n");
		// The caret is put on the last character so the scroll pane follows new output. An empty
		// message still ends in a newline here, so the length is at least one.
		m_text.setCaretPosition(m_text.getText().length() - 1);
	}

	/**
	 * Adds a block of text (no new line added).
	 * 
	 * @param msg
	 *            the message
	 */
	public void print(String msg) {
		m_text.append(msg);
		// An empty print into an empty area gives a length of zero, so the caret stays at 0.
		m_text.setCaretPosition(Math.max(0, m_text.getText().length() - 1));
	}
}
