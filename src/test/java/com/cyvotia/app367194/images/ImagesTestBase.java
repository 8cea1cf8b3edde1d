/*
 * Base for the image tests: each test gets root, the data folder that TestSupport.startServer
 * returns, and load(), which sends a URL through the same image cache the running services hold
 * and waits for its status code. setup() brings MainActivity up to visible, so SystemManager
 * already has an image service when a test body starts.
 */
package com.cyvotia.app367194.images;

import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.callback.ResponseCallback;
import com.cyvotia.app367194.image.cache.ImageCache;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.File;

/** Starts the stub server and the main screen, which starts the services; stops both after. */
abstract class ImagesTestBase {
    static final String IMAGES = "http://127.0.0.1:8765/images/";

    File root;
    ActivityController<MainActivity> main;

    @Before
    public void startApp() throws Exception {
        TestSupport.grantPermissions();
        root = TestSupport.startServer();
        main = Robolectric.buildActivity(MainActivity.class).setup();
    }

    @After
    public void stopApp() {
        // @After runs even when startApp failed before main was assigned, so main can be null
        // here; the server is still stopped either way.
        if (main != null) {
            main.pause().stop().destroy();
        }
        TestSupport.stopServer();
    }

    static ImageCache imageCache() {
        return SystemManager.getInstance().getImageService().getImageCache();
    }

    /** Loads through the image cache as the adapters do; returns the result code. */
    static int load(String url) {
        // One-element array so the anonymous callback can hand the code back; it stays null until
        // onSuccess runs.
        final Integer[] code = new Integer[1];
        imageCache().load(url, new ResponseCallback() {
            public void onSuccess(Object response, Integer statusCode) {
                code[0] = statusCode;
            }

            public void onComplete(Object response, Integer statusCode) {
            }

            public void onError(Exception e, Integer statusCode) {
            }

            public void onResponse(String response) {
            }
        });
        // Only onSuccess sets the code, and errors are not recorded, so a failed load leaves
        // code[0] null after up to 5000 ms of polling.
        TestSupport.until(() -> code[0] != null, 5000);
        return code[0];
    }
}
