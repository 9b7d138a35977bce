package com.ixvodex.std;

/**
 * Receives unsolicited notification messages from an instrument
 * 
 */
public interface InstrumentNotificationHandler 
{
    /**
     * Called with each unsolicited message text the instrument sends, as opposed to replies to
     * commands.
     */
    public void handleInstrumentNotification (String avpUnsolicitedMsg);
    
}
