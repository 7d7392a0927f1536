/*
 * Creates Android loggers tagged by name and holds the global level they all check. getLogger
 * always passes a null class, so the name is the tag.
 */
package com.melrador.ddenglish.log;

import android.util.Log;

public class LoggerFactory {

    public static int level = Log.DEBUG;

    public static Logger getLogger(final String name) {
        return createLogger(name, null);
    }

    private static Logger createLogger(final String name, final Class<?> clazz) {
        return clazz != null ? new AndroidLogger(clazz)
                : new AndroidLogger(name);
    }
}
