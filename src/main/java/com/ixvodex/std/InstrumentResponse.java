package com.ixvodex.std;

/**
 * Contains the result of an instrument command
 * 
 */
public class InstrumentResponse 
{
    /**
     * Both fields are set only in the constructor and have no setters, so a response does not
     * change after creation.
     */
    private boolean  m_isError;
    private String   m_resp;
    
    
    /**
     * Creates an instrument result
     */
    public InstrumentResponse(String resp, boolean isError)
    {
        // Stored as given. The text is kept whether or not isError is set.
        m_resp = resp;
        m_isError = isError;
    }
    
    
    /**
     * Returns the error state
     * 
     * @return boolean
     */
    public boolean isError()
    {
        return m_isError;
    }
    
    
    /**
     * Returns the response string from the command execution
     * 
     * @return String
     */
    public String getResponse()
    {
        return m_resp;
    }
}
