/*
 * Checks push messages end to end. It covers one-time registration of the push token with the
 * server, the settings screen that saves the choices to NotificationPref, and what
 * GcmIntentService posts for a message. The push helper writes the settings, hands a message
 * bundle straight to onMessageReceived, and returns the notification posted with id 1. The tests
 * then open the notification's saved intent to see which screen it leads to and what it carries.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Vibrator;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.InfoMessageActivity;
import com.app.android.tuzlanskiba.activities.MainActivity;
import com.app.android.tuzlanskiba.activities.NotificationSettingsActivity;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.app.android.tuzlanskiba.utilities.GcmIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import standin.StandInServer;

/** Push messages: registration, the settings, and what GcmIntentService makes of a message. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    /**
     * Each call overwrites the notification and vibrate settings and sets sound to "3", so a test
     * controls both switches. The message always names post 5002, with only the type and date
     * varying. The result is null when no notification with id 1 was posted.
     */
    private static Notification push(String notification, String vibrate, String type, String date) {
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes at once, so the service reads these values when it handles the message.
        app.getSharedPreferences("NotificationPref", Context.MODE_PRIVATE).edit().putString("notification", notification)
                .putString("vibrate", vibrate).putString("sound", "3").commit();
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("id", "5002");
        data.putString("title", "Gradsko vijeće usvojilo budžet");
        data.putString("message", "Vijeće je usvojilo budžet za narednu godinu.");
        data.putString("date", date);
        // The service is created and given the message directly, without any delivery from
        // outside.
        Robolectric.buildService(GcmIntentService.class).create().get().onMessageReceived("sender", data);
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
    }

    @Test
    public void registersThePushTokenOnce() throws Exception {
        StandInServer server = StandIn.start();
        // Other tests may already have registered, so the check counts relative to the number
        // before this test.
        int before = server.pushTokens().size();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The token is marked as sent only after the server accepts it. Starting MainActivity
        // again must not register a second time, so the count rises by exactly one.
        StandIn.waitFor(() -> main.getSharedPreferences("MySendID", Context.MODE_PRIVATE).getString("token", "").equals("Yes"));
        Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.waitFor(() -> true);
        assertEquals(before + 1, server.pushTokens().size());
    }

    @Test
    public void settingsAreSavedAndShown() {
        // There is no save button: changing the checkbox and radio group writes NotificationPref
        // right away. The gong choice is stored as "2".
        NotificationSettingsActivity settings = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        ((CheckBox) settings.findViewById(R.id.notification)).setChecked(true);
        ((RadioGroup) settings.findViewById(R.id.sound)).check(R.id.soundGong);
        assertEquals("Yes", settings.getSharedPreferences("NotificationPref", 0).getString("notification", null));
        assertEquals("2", settings.getSharedPreferences("NotificationPref", 0).getString("sound", null));
        // A fresh screen reads the saved values back into its controls, and vibrate stays
        // unchecked.
        NotificationSettingsActivity again = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        assertTrue(((CheckBox) again.findViewById(R.id.notification)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.vibrate)).isChecked());
        assertEquals(R.id.soundGong, ((RadioGroup) again.findViewById(R.id.sound)).getCheckedRadioButtonId());
    }

    @Test
    public void postPushOpensThePost() throws Exception {
        StandIn.start();
        // a date that does not parse leaves the date out
        assertFalse(shadowOf(push("Yes", "Yes", "2", "13.12.2026").contentIntent).getSavedIntent().hasExtra("DATE"));
        ((Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE)).cancel();
        // With vibration off, a post push (type "2") still posts a notification. Its intent opens
        // PostDetailsActivity, which fetches the post and shows the pushed date as "13.12.2026. u
        // 10:30".
        Notification note = push("Yes", "No", "2", "2026-12-13 10:30:00");
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication().getSystemService(Context.VIBRATOR_SERVICE);
        assertFalse(shadowOf(vibrator).isVibrating());
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(PostDetailsActivity.class.getName(), open.getComponent().getClassName());
        final PostDetailsActivity post = Robolectric.buildActivity(PostDetailsActivity.class, open).setup().get();
        StandIn.waitFor(() -> PostDetailsActivity.textViewContent.getText().toString().contains("Drugi pasus teksta."));
        assertEquals("Gradsko vijeće usvojilo budžet", ((TextView) post.findViewById(R.id.title)).getText().toString());
        assertEquals("13.12.2026. u 10:30", ((TextView) post.findViewById(R.id.textView23)).getText().toString());

        // with vibration on, it vibrates and the post is handed on in the same way
        open = shadowOf(push("Yes", "Yes", "2", "2026-12-13 10:30:00").contentIntent).getSavedIntent();
        assertTrue(shadowOf(vibrator).isVibrating());
        // The intent carries the post as a serialized PostsData extra with the pushed id.
        assertEquals("5002", ((com.app.android.tuzlanskiba.utilities.PostsData) open.getSerializableExtra("postData")).getId());
    }

    @Test
    public void infoPushOpensItsText() {
        // A type "1" push opens InfoMessageActivity whatever the vibrate setting, and that screen
        // shows the message text as its only content view. A null date is accepted here.
        for (String vibrate : new String[]{"Yes", "No"}) {
            Intent open = shadowOf(push("Yes", vibrate, "1", null).contentIntent).getSavedIntent();
            assertEquals(InfoMessageActivity.class.getName(), open.getComponent().getClassName());
            InfoMessageActivity info = Robolectric.buildActivity(InfoMessageActivity.class, open).setup().get();
            assertEquals("Vijeće je usvojilo budžet za narednu godinu.",
                    ((TextView) ((android.view.ViewGroup) info.findViewById(android.R.id.content)).getChildAt(0)).getText().toString());
        }
    }

    @Test
    public void notificationsOffShowNothing() {
        // With notifications turned off, the service posts nothing.
        assertNull(push("No", "Yes", "2", "2026-12-13 10:30:00"));
    }
}
