package com.ixvodex.std;

/**
 * Interface implemented by a standard plug-in console
 * 
 */
public interface IQDConsole 
{
    /**
     * Writes one line of text to the plug-in's console.
     */
    void println(String s);

}
