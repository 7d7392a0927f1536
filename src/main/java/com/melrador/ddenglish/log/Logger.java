/*
 * Minimal logging contract the app codes against, with level checks that callers use to skip
 * building messages.
 */
package com.melrador.ddenglish.log;

public interface Logger {

    void debug(String msg);

    void errorWithCause(String msg, Throwable t);

    boolean isDebugEnabled();

    void error(String msg);

    boolean isInfoEnabled();
}
