package com.ixvodex.std;

/**
 * This interface provides operations for working with instrument connection 
 * objects, such as creating, listing, and selecting them. 
 * 
 */
public interface IConnectionManager
{
    /**
     * Returns the number of active instrument connection objects currently managed by 
     * the Instrument Connection Manager. These are connection objects that have been 
     * successfully connected to a real instrument. 
     *  
     * @return The number of active instrument connection objects
     */
    public int getInstrumentCount();

    /**
     * Returns an active instrument connection object given its index in the list of active instrument 
     * objects managed by the Connection Manager. Note that if there are no active instrument objects 
     * the returned object will be null. 
     * 
     * @param index Index in the active instrument list
     * @return Instrument connection object, or null if there are no active objects or if the 
     *         index is out of range. 
     */
    public RemoteInstrument getInstrument(int index);

    /**
     * Returns an active instrument connection object given the <b>loopback name</b> as specified in the 
     * IP addressing information <i>when the connection was made.</i> Note that this value isn't necessarily
     * the DNS or IP address of the active encoder, and may actually be a loopback address through an 
     * SSH or Telnet tunnel. Names are assigned by the operator when the connection is made. 
     * 
     * @param name The loopback name for the connection
     * @return Instrument connection object, or null if no connection is found. 
     */
    public RemoteInstrument getInstrument(String name);    

    /**
     * Returns the default active instrument connection object or null if there are no active 
     * objects. Currently, the default object is the first instrument in the list of active
     * objects. 
     * 
     * @return Default instrument connection object, or null if there are no active objects
     */
    public RemoteInstrument getDefaultInstrument();
    
    /**
     * Asks the operator to enter connection information and attempt to connect.
     * If successful, it returns a new instrument connection object. Otherwise,
     * it will return null. 
     * 
     * @return Newly contacted remote instrument
     */
    public RemoteInstrument newConnection();
}
