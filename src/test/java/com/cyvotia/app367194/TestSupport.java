/*
 * Runs one shared StubServer on a fixed port over a throwaway copy of the stub data, so tests can
 * edit or delete served files without touching the originals. start prepares the device
 * (permissions, device id, stopped app services) and then brings up the server. editConfig changes
 * the served config in place. until pumps the main looper while polling, which is how tests wait
 * for work done on other threads.
 */
package com.cyvotia.app367194;

import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.telephony.TelephonyManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import stubserver.StubServer;

/** Shared test helpers: the stub server on a copy of stubs/data, install-time grants, waiting. */
public final class TestSupport {

    /**
     * Tests hard-code this port in their expected URLs, so changing it means changing them too.
     */
    public static final int PORT = 8765;
    private static StubServer server;

    private TestSupport() {
    }

    /** Copies stubs/data to a fresh folder, serves it on 127.0.0.1:PORT and returns the folder. */
    public static File startServer() throws IOException {
        stopServer();
        Path root = Files.createTempDirectory("stub");
        // A relative path, resolved against the working directory, so tests must run from the
        // directory that holds stubs.
        Path data = new File("stubs/data").toPath();
        try (Stream<Path> paths = Files.walk(data)) {
            // Files.walk yields each directory before its contents, so createDirectories always
            // runs before the copies into it.
            for (Path p : (Iterable<Path>) paths::iterator) {
                Path target = root.resolve(data.relativize(p).toString());
                if (Files.isDirectory(p)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(p, target, StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
        server = new StubServer(PORT, root.toFile());
        server.start();
        return root.toFile();
    }

    public static void stopServer() {
        if (server != null) {
            server.stop();
            server = null;
        }
    }

    /** Grants, gives the device an id, drops services of earlier tests and starts the stub server. */
    public static File start(String deviceId) throws IOException {
        grantPermissions();
        Application app = RuntimeEnvironment.getApplication();
        Shadows.shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId(deviceId);
        SystemManager.getInstance().stop(app);
        return startServer();
    }

    /** Edits the live config the stub server hands out. */
    public static void editConfig(File root, String from, String to) throws IOException {
        // String.replace changes every occurrence and silently leaves the file as it was when
        // nothing matches; the server serves this folder, so the next request sees the edit.
        File config = new File(root, "config/367194.json");
        String json = new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8);
        Files.write(config.toPath(), json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }

    /** Grants what the manifest asks for, as an install does. */
    public static void grantPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        try {
            Shadows.shadowOf(app).grantPermissions(app.getPackageManager().getPackageInfo(
                    app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            // Reaching this means the app's own package is not found, which no test can recover
            // from.
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until the condition holds; fails after the timeout. */
    public static void until(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            // Idling first runs whatever the app posted to the main thread, so a result delivered
            // there is seen by this check.
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met on the last pass
            // still succeeds; the time is real wall-clock time, not Robolectric's clock.
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in " + timeoutMs + " ms");
            }
            try {
                // The short sleep gives background threads, the server's included, time to
                // progress between passes.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
