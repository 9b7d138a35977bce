package com.ixvodex.std;

/** Writes messages to the system "out" stream. */
public class SystemConsole implements IQDConsole {
  /**
   * Each message ends with the platform line separator.
   */
  public void println(String msg) {
    System.out.println(msg);
  }
}
