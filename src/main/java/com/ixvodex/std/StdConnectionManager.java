package com.ixvodex.std;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JApplet;
import javax.swing.SwingUtilities;

/**
 * The StdConnectionManager class provides a very simplistic connection utility.
 * Connections established with the {@link #newConnection()} method are
 * connected via a socket. When the parent component belongs to an applet, the
 * first connection uses the host the applet was loaded from.
 */
public class StdConnectionManager implements IConnectionManager
{
    private List<RemoteInstrument> m_instrList          = new ArrayList<RemoteInstrument>();
    private Component              m_uiParentComponent;

    public StdConnectionManager(Component uiParent) {
        m_uiParentComponent = uiParent;
    }

    /**
     * Not synchronized, so the count can be stale while another thread adds an instrument.
     */
    public int getInstrumentCount() {
        return m_instrList.size();
    }

    public synchronized RemoteInstrument getInstrument(int index) {
        return (index < 0 || index >= m_instrList.size()) ? null : m_instrList.get(index);
    }

    public synchronized RemoteInstrument getInstrument(String ip) {
        for (RemoteInstrument instrument : m_instrList) {
            if (instrument.getConnection() != null) {
                if (instrument.getConnection().getName().compareToIgnoreCase(ip) == 0)
                    return instrument;
            }
        }

        return null;
    }

    public synchronized void addInstrument(RemoteInstrument instrument) {
        m_instrList.add(instrument);
    }

    public synchronized RemoteInstrument newConnection()
    {
        // Check for a Java applet
        String               strHost     = "";
        JApplet              applet      = null;

        // The applet host is consulted only while the list is empty, so only the first connection
        // can take it; later calls fall through to QDUtil.getInstrumentIP.
        if (m_instrList.size() == 0)
        {
        if (m_uiParentComponent instanceof JApplet) {
            applet = (JApplet)m_uiParentComponent;
        } else {
                applet = (JApplet)SwingUtilities.getAncestorOfClass(JApplet.class, m_uiParentComponent);
        }

        if (applet != null) {
                try {
                     // A missing code base is treated like no applet, leaving the host empty so
                     // the fallback below runs.
                     strHost = applet.getCodeBase().getHost();
                }
                catch(NullPointerException ne) {
                     strHost = "";
                }
        }
        }

        // Otherwise obtain the instrument IP address
        if (strHost.length() == 0)
        strHost = QDUtil.getInstrumentIP(m_uiParentComponent);

        // Reuse a known instrument or create a new one
        RemoteInstrument instrument = getInstrument(strHost);
        if (instrument == null) {
        	SocketConnection connection   = new SocketConnection(strHost);

        	instrument = new RemoteInstrument(connection, null);
        	m_instrList.add(instrument);
        }

        return instrument;
    }

	public RemoteInstrument getDefaultInstrument() {
		RemoteInstrument instrument = null;
		// With an empty list this creates instrument 0; otherwise instrument 0 is reused, whatever
		// host it points at.
		if (getInstrumentCount() == 0) {
			instrument = newConnection();
		}
		else instrument = getInstrument(0);

		if (!instrument.isConnected()) {
			try {
				// A failed connect returns null rather than throwing, so callers must check for
				// null.
				instrument.connect();
			}
			catch (InstrumentException e) {
				return null;
			}
		}

		return instrument;
	}
}
