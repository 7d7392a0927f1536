/*
 * Logger that writes to android.util.Log under a fixed tag, given directly or taken from a class's
 * simple name. Its enabled checks read the shared level in LoggerFactory, so changing that level
 * affects every instance at once.
 */
package com.melrador.ddenglish.log;

import android.util.Log;

public class AndroidLogger implements Logger {

    private final String tag;

    public AndroidLogger(String tag) {
        this.tag = tag;
    }

    public AndroidLogger(Class<?> clazz) {
        this(clazz.getSimpleName());
    }

    @Override
    public void errorWithCause(String msg, Throwable t) {
        Log.e(tag, msg, t);
    }

    @Override
    public void error(String msg) {
        Log.e(tag, msg);
    }

    @Override
    public void debug(String msg) {
        Log.d(tag, msg);
    }

    @Override
    public boolean isDebugEnabled() {
        return LoggerFactory.level <= Log.DEBUG;
    }

    @Override
    public boolean isInfoEnabled() {
        return LoggerFactory.level <= Log.INFO;
    }

}
