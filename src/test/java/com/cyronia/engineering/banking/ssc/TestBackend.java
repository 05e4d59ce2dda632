package com.cyronia.engineering.banking.ssc;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

import stubserver.StubServer;

/**
 * Starts the replacement backend once per JVM and points the app at it. Robolectric loads test
 * classes (and so this one) in its sandbox class loader, one per sandbox, so the server is kept in
 * the JVM-wide system properties rather than in a static field and is reset by reflection.
 */
public class TestBackend {

    /** Call from each test's @Before: starts the server if needed, sets ssc.server, resets the state. */
    public static void start() {
        // Retrofit posts its callbacks to the main thread only on Android, which it tells by this name.
        System.setProperty("java.vm.name", "Dalvik");
        Object server = server();
        try {
            server.getClass().getMethod("reset").invoke(server);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object server() {
        Object server = System.getProperties().get("ssc.stubserver");
        if (server == null) {
            StubServer s = StubServer.start(0);
            System.setProperty("ssc.server", "http://127.0.0.1:" + s.port() + "/");
            System.getProperties().put("ssc.stubserver", s);
            server = s;
        }
        return server;
    }

    /**
     * Surefire's run listener (pom): starts the server before the first test, so that ssc.server
     * is set when Robolectric creates the app's Application (SscApplication reads it).
     */
    public static class Listener extends RunListener {
        @Override
        public void testRunStarted(Description description) {
            server();
        }
    }

    /** Idles the main looper until cond holds or about 10 s have passed. */
    public static void waitFor(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean() || System.currentTimeMillis() > end) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }
}
