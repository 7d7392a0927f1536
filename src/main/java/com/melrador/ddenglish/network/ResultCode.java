/*
 * Holds the HTTP status value 200, used as the success result code.
 */
package com.melrador.ddenglish.network;

public interface ResultCode {
    public final static int OK = 200;
}
