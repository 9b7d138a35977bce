package com.ixvodex.std;

/**
 * Signals an error in an Instrument.
 * 
 */
public class InstrumentException extends Exception
{
    /**
     * Instrument Exception Class Constructor
     * 
     * @param strErrMsg Operator error message describing issue
     */
    public InstrumentException(String strErrMsg)
    {
        // Pass operator error message back to Exception class
        super(strErrMsg);
    }

    /**
     * Instrument Exception Class Constructor
     * 
     * @param strErrMsg Operator error message describing issue
     * @param excep Throwable with additional data
     */
    public InstrumentException(String strErrMsg, Throwable excep)
    {
        // Pass operator error message back to Exception class
        super(strErrMsg, excep);
    }    
    
    /**
     * Exception is Serializable. Changing this value makes instances serialized under the old
     * value fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
}
