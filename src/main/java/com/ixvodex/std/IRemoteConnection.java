package com.ixvodex.std;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Interface implemented by all connection objects used by an IRemoteInstrument
 * instance.
 * 
 */
public interface IRemoteConnection {
    
    /******************************************************************
     * Returns the name of the connection object (from connection
     * description).
     * 
     * @return String
     */
    public String getName();

    /**
     * Connects to the server
     * 
     * @throws Exception
     */
    public void connect() throws Exception;
    
    /**
     * Disconnects from the server
     * 
     * @throws Exception
     */
    public void disconnect() throws Exception;
    
    /**
     * Returns true if connected to the server, else false
     * 
     * @return boolean
     */
    public boolean isConnected();
    
    /**
     * Returns an output stream that can be used to write to the server
     * @return OutputStream
     */
    public OutputStream getOutputStream() throws IOException;

    /**
     * Returns an input stream that can be used to read from the server
     * @return InputStream
     */
    public InputStream getInputStream() throws IOException;
    
    /**
     * Gets an alternate connection to the instrument.
     * 
     * @return IRemoteConnection
     */
    public IRemoteConnection getAlternateChannel();
    
    /**
     * Returns the value of the local echo flag. This value indicates whether
     * or not the connection should locally echo data written to the server. 
     * 
     * @return True if the connection should locally echo data; false otherwise.
     */
    public boolean isEchoing();
    
    /**
     * Returns the end-of-response string for this connection object. The end-of-response
     * string is always sent by the instrument after a response or after an error. It
     * is always on a line by itself.
     * 
     * @return String
     */
    public String getEndOfResponse();
    
    /**
     * Returns the end-of-prompt string for this connection object. This string appears
     * on a prompt line after a response.
     * 
     * @return String
     */
    public String getEndOfPrompt();
    
    /**
     * Returns a text error message from a connection object describing the last error encountered
     * if an error is able to provide such information.
     * 
     * @return Text error message from connection about last error encountered on connection, or null if no information available
     */
    public String getErrorMessage();
}
