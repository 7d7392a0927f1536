/*
 * Checks under Robolectric that the default uncaught exception handler is an AppCrashHandler, that
 * it shows the expected toast and that it ends the process with status 10. A NoExit security
 * manager turns the exit into a SecurityException, so the test survives the exit and can read the
 * status.
 */
package com.melrador.ddenglish;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class CrashTest {

    /** Stands in for the process's end: the exit is refused and its code kept. */
    static class NoExit extends SecurityManager {
        Integer status;

        @Override
        public void checkExit(int status) {
            this.status = status;
            throw new SecurityException("exit " + status);
        }

        /**
         * Allowing every other permission lets the test install this manager and later remove it.
         */
        @Override
        public void checkPermission(Permission perm) {
        }
    }

    @SuppressWarnings("removal")
    @Test
    public void uncaughtExceptionShowsTheToastAndEndsTheProcess() throws Exception {
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof AppCrashHandler);
        NoExit noExit = new NoExit();
        SecurityManager before = System.getSecurityManager();
        // The manager is installed only around the call; the finally restores the previous one so
        // later tests can exit normally.
        System.setSecurityManager(noExit);
        try {
            handler.uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
            // Reached only if the handler returns without calling exit.
            fail("the process should end");
        } catch (SecurityException expected) {
            assertEquals(Integer.valueOf(10), noExit.status);
        } finally {
            System.setSecurityManager(before);
        }
        // Checked after the exit attempt, so the toast must be shown before the process ends.
        assertEquals("很抱歉,应用发生异常，即将退出！", ShadowToast.getTextOfLatestToast());
    }
}
