/*
 * Tests the message form from text entry through attachment to the post that the test server
 * stores. Gallery plays the media content provider: pick() points its static path at a file,
 * registers it under the media authority, chooses the gallery in the attachment dialog and returns
 * a content URI that the provider answers with that path. The success test reads the server's
 * received message directory field by field, byte-compares the photo, and also sends a camera
 * photo across a recreate. open() sets up the services and a form on a given URL for the failure
 * cases, whose dialogs are read through FormsSupport.outcome().
 */
package com.cyvotia.app367194.forms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyvotia.app367194.R;
import com.cyvotia.app367194.SystemManager;
import com.cyvotia.app367194.TestSupport;
import com.cyvotia.app367194.activity.MainActivity;
import com.cyvotia.app367194.messagepostage.MessagePostageActivity;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MessagePostageTest {

    /** The gallery: one picture, at path; a file scanned in stays where it is. */
    public static class Gallery extends ContentProvider {
        /**
         * Read on every query, so the last pick() decides which file the gallery hands out.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Every query returns one row whose DATA column holds path, whatever its URI,
            // selection or order; a null path gives a row with a null value.
            MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
            cursor.addRow(new Object[] { path });
            return cursor;
        }

        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Hands back a file URI for whatever path arg names, without copying the file.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public String getType(Uri uri) {
            // Every URI is typed as a PNG image.
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert answers null, and delete and update report zero
            // rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /**
     * The server's data directory, where posted messages are stored under received/messages/<n>.
     */
    private File root;

    @Before
    public void setUp() throws Exception {
        root = FormsSupport.start();
    }

    @After
    public void tearDown() {
        TestSupport.stopServer();
    }

    @Test
    public void messageWithGalleryPhotoReachesTheServer() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        FormsSupport.click(main.findViewById(R.id.section_list), "Contact");
        ActivityController<MessagePostageActivity> screen = Robolectric.buildActivity(MessagePostageActivity.class,
                FormsSupport.next(MessagePostageActivity.class)).setup();
        MessagePostageActivity form = screen.get();
        EditText editor = form.findViewById(R.id.message_postage_activity_text_editor);
        Button submit = form.findViewById(R.id.message_postage_activity_submission_button);
        assertFalse(submit.isEnabled());
        // Text made only of spaces still counts as empty, so submit stays disabled.
        editor.setText("  ");
        assertFalse(submit.isEnabled());
        editor.setText("Pothole on Harbour Street");
        assertTrue(submit.isEnabled());

        // The path is relative to the test's working directory.
        pick(form, new File("stubs/data/images/photo1.png"));
        // The indicator shows once an attachment is held.
        assertEquals(View.VISIBLE, form.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

        submit.performClick();
        assertEquals(form.getString(R.string.message_postage_activity_success_notification), FormsSupport.outcome());
        // The first message of this test is stored as directory 1, with one file for each posted
        // field.
        File received = new File(root, "received/messages/1");
        assertEquals("356938035643809", read(received, "device_id"));
        // Besides the text, the post carries the device id given to TestSupport.start, the
        // application id and the application name.
        assertEquals("367194", read(received, "application_id"));
        assertEquals("Cyvotia News Live", read(received, "application_name"));
        assertEquals("Pothole on Harbour Street", read(received, "message"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/images/photo1.png").toPath()),
                Files.readAllBytes(new File(received, "photo").toPath()));
        // A successful send clears the text and drops the attachment.
        assertEquals("", editor.getText().toString());
        assertEquals(View.GONE, form.findViewById(R.id.message_postage_activity_attachment_indicator).getVisibility());

        // A camera photo is still sent after the screen turns.
        FormsSupport.ok();
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        // Item 1 of the attachment dialog is the camera; item 0 is the gallery.
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = Shadows.shadowOf(form).getNextStartedActivity();
        // The camera intent names the file it expects the picture in, and the test writes photo3
        // there itself.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File("stubs/data/images/photo3.png").toPath(), new File(output.getPath()).toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // The camera result carries no data, so the form has to rely on the output file it chose.
        Shadows.shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // recreate() destroys the activity and builds a new one, as on a screen turn, so the
        // camera photo must outlast the first instance; form now refers to the new one.
        form = screen.recreate().get();
        ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Fallen tree");
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
        assertEquals(form.getString(R.string.message_postage_activity_success_notification), FormsSupport.outcome());
        assertArrayEquals(Files.readAllBytes(new File("stubs/data/images/photo3.png").toPath()),
                Files.readAllBytes(new File(root, "received/messages/2/photo").toPath()));
    }

    @Test
    public void failuresShowTheirNotification() throws Exception {
        // The picked picture is gone by the time of sending.
        MessagePostageActivity form = open("http://127.0.0.1:8765/messages", new File(root, "gone.png"));
        // gone.png is never created, so picking it succeeds but the send finds no file.
        assertEquals(form.getString(R.string.message_postage_activity_attachment_picture_absense_error_notification),
                FormsSupport.outcome());

        // A refused post (the page only answers GET): the server error.
        form = open("http://127.0.0.1:8765/pages/about.html", null);
        // No photo this time, so only the refused post is reported.
        assertEquals(form.getString(R.string.message_postage_activity_server_error_notification), FormsSupport.outcome());

        // OK, then the server is down: the same form shows the network error.
        FormsSupport.ok();
        TestSupport.stopServer();
        // The same form is submitted again, now with no server to reach.
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
        assertEquals(form.getString(R.string.message_postage_activity_network_error_notification), FormsSupport.outcome());
    }

    /** Opens the form on url after the services the main screen starts, and sends a message. */
    private static MessagePostageActivity open(String url, File photo) throws Exception {
        // Starts SystemManager's services as main would, because the form is opened without main.
        SystemManager.getInstance().start(RuntimeEnvironment.getApplication());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessagePostageActivity.class)
                .putExtra("com.cyvotia.app367194.UiExtra.URL", url);
        MessagePostageActivity form = Robolectric.buildActivity(MessagePostageActivity.class, intent).setup().get();
        ((EditText) form.findViewById(R.id.message_postage_activity_text_editor)).setText("Hello");
        // The text is set before this, so submit is already enabled when a photo is attached.
        if (photo != null) {
            pick(form, photo);
        }
        form.findViewById(R.id.message_postage_activity_submission_button).performClick();
        return form;
    }

    /** Chooses the gallery in the attachment dialog and picks photo there. */
    private static void pick(MessagePostageActivity form, File photo) {
        // The absolute path is what query will return as DATA.
        Gallery.path = photo.getAbsolutePath();
        // The provider is registered under the media authority, so the content URI returned below
        // resolves to it.
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        form.findViewById(R.id.message_postage_activity_attachment_button).performClick();
        Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent pick = Shadows.shadowOf(form).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Gallery ignores the URI's path, so any item under the media authority leads to the
        // picked file.
        Shadows.shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/images/media/1")));
    }

    private static String read(File dir, String name) throws Exception {
        // Each field is stored as a file holding its UTF-8 text.
        return new String(Files.readAllBytes(new File(dir, name).toPath()), StandardCharsets.UTF_8);
    }
}
