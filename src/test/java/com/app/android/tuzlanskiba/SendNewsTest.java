/*
 * Checks sending reader news with attachments: the form is filled, two photos are picked through
 * ACTION_GET_CONTENT, and the send goes to the StandIn server. The helper prepares the screen. One
 * test checks the success toast and what the server received; the other stops the server and
 * checks that the progress dialog closes without a toast. The @After method starts the server
 * again for the next test.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.SendNewsActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** A reader sends news with photos. */
@RunWith(RobolectricTestRunner.class)
public class SendNewsTest {

    /**
     * Fills the email and text fields, then picks two photos. Each click must start an
     * ACTION_GET_CONTENT picker for a result, which is answered with RESULT_OK and the Uri of a
     * small temporary .jpg file.
     */
    private static SendNewsActivity withTwoPhotos() throws Exception {
        SendNewsActivity screen = Robolectric.buildActivity(SendNewsActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.email)).setText("citalac@example.com");
        ((EditText) screen.findViewById(R.id.content)).setText("Šaljem vijest: saobraćaj stoji, pukla cijev u ulici.");
        for (String name : new String[]{"cijev", "ulica"}) {
            screen.findViewById(R.id.addPhoto).performClick();
            Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
            File photo = File.createTempFile(name, ".jpg");
            Files.write(photo.toPath(), new byte[]{1, 2, 3});
            shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        }
        return screen;
    }

    @After
    public void restart() throws Exception {
        StandIn.start();
    }

    @Test
    public void sendsTheTextAndPhotos() throws Exception {
        StandInServer server = StandIn.start();
        SendNewsActivity screen = withTwoPhotos();
        // Each attached photo is listed on its own line.
        assertEquals(2, ((TextView) screen.findViewById(R.id.attached)).getText().toString().split("\n").length);
        screen.findViewById(R.id.send).performClick();
        StandIn.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The toast counts the attachments, here 2.
        assertEquals("Uspješno ste poslali vijest sa ukupno 2 priloga našoj redakciji. Hvala na saradnji - najaktivniji reporteri će biti nagrađeni! ",
                ShadowToast.getTextOfLatestToast());
        // The server keeps every news item it receives; the last one is this send.
        Map<String, String> received = server.news().get(server.news().size() - 1);
        assertEquals("citalac@example.com", received.get("email"));
        assertEquals("Šaljem vijest: saobraćaj stoji, pukla cijev u ulici.", received.get("content"));
    }

    @Test
    public void noAnswerShowsNoToast() throws Exception {
        StandIn.start();
        StandInServer.stop();
        SendNewsActivity screen = withTwoPhotos();
        screen.findViewById(R.id.send).performClick();
        // The progress dialog appears as soon as send is pressed. When no server answers, it
        // closes without showing any toast.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        StandIn.waitFor(() -> !progress.isShowing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
