/*
 * Receives push messages and, when the saved notification setting is "Yes", plays the chosen
 * sound, may vibrate, and posts one notification whose tap opens either InfoMessageActivity or
 * PostDetailsActivity. All the work happens in onMessageReceived. It reads three string settings
 * from the "NotificationPref" preferences. It then takes one of two similar branches, depending on
 * whether vibration is also "Yes". The payload keys "type", "message", "title", "id" and "date"
 * decide the target activity and the extras it receives. Every notification is posted with id 1,
 * so a new message replaces the one still shown.
 */
package com.app.android.tuzlanskiba.utilities;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.NotificationCompat;
import android.util.Log;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.activities.InfoMessageActivity;
import com.app.android.tuzlanskiba.activities.PostDetailsActivity;
import com.google.android.gms.gcm.GcmListenerService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

// service(class) that receive and create the notification
public class GcmIntentService extends GcmListenerService {
    // get notification after receiving
    @Override
    public void onMessageReceived(String from, Bundle data){
        // the user's notification settings
        SharedPreferences preferences = getSharedPreferences("NotificationPref", MODE_PRIVATE);
        if (preferences != null){
            // With nothing saved, the defaults below apply: notification "No" means no sound, no
            // vibration and no notification at all.
            String notification = preferences.getString("notification", "No");
            String vibrate = preferences.getString("vibrate", "No");
            // Sound codes: "1" and "2" play bundled clips, "0" plays a system sound effect, and
            // any other value, including the default "3", stays silent.
            String sound = preferences.getString("sound", "3");
            Log.e("TEST", sound);
            // Vibration only counts when notifications are also on. Vibrate "Yes" with
            // notification "No" still does nothing, and notification "Yes" with vibrate "No" goes
            // to the else branch, which makes the same sound choice without vibrating.
            if(notification.equals("Yes") && vibrate.equals("Yes")){
                Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                // Vibrates for 1000 ms, that is one second, before the sound starts.
                v.vibrate(1000);
                if (sound.equals("1")) {
                    // MediaPlayer.create returns a player that is already prepared, so start can
                    // be called on it directly.
                    MediaPlayer mp1 = MediaPlayer.create(this, R.raw.anydo_popup);
                    mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp1.start();
                } else if (sound.equals("2")) {
                    MediaPlayer mp2 = MediaPlayer.create(this, R.raw.japan_gong);
                    mp2.setAudioStreamType(AudioManager.STREAM_MUSIC);
                    mp2.start();
                }else if(sound.equals("0")){
                    AudioManager audio = (AudioManager)getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                    audio.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP,50);
                }
                String type_message = data.getString("type");
                // A missing "type" key gives null; like any value other than "1", it falls through
                // to the post branch.
                if (type_message != null && type_message.equals("1")) {
                    Intent intent = new Intent(getApplicationContext(), InfoMessageActivity.class);
                    intent.putExtra("NotificationMessage", "");
                    // to prevent current feed activity from being activated again
                    // if notification is clicked
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // FLAG_ACTIVITY_NEW_TASK lets the activity start without an existing activity
                    // task, since the launch comes from a notification and not from an activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);


                    intent.putExtra("message",data.getString("message"));

                    // Request code 0 with FLAG_UPDATE_CURRENT means a later message aimed at the
                    // same activity rewrites the extras of the existing PendingIntent instead of
                    // adding a second one, which matches the single notification id used below.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.mipmap.ic_launcher);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Title and text come straight from the payload; a missing key leaves that
                    // field null.
                    NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(data.getString("message"))
                            .setContentTitle(data.getString("title"))
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent);
                    // to delete notification when is clicked
                    builder.setAutoCancel(true);
                    Notification note = builder.build();

                    // All branches share id 1, so this replaces whatever notification this service
                    // posted before.
                    notificationManager.notify(1, note);
                }else{
                    String desc = data.getString("message");
                    // The pattern needs a space between date and time, as in a value shaped like
                    // yyyy-MM-dd HH:mm:ss. A value with a T separator or without seconds throws
                    // ParseException, which is only logged; date then stays null and no DATE extra
                    // is added. Parsing uses the device's default time zone.
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss");
                    Date date = null;
                    if (data.getString("date")!=null){
                        try {
                            date = formatter.parse(data.getString("date"));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    // Only the id, title and raw date string from the payload are filled in. The
                    // other constructor arguments are null or empty, so the opened screen receives
                    // a partial post.
                    PostsData postsData = new PostsData(null, data.getString("id"), data.getString("title"), null,"",
                            data.getString("date"),"",
                            null,"", "", "");
                    Intent intent = new Intent(getApplicationContext(), PostDetailsActivity.class);
                    intent.putExtra("NotificationMessage", "");
                    // to prevent current feed activity from being activated again
                    // if notification is clicked
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    if (date != null){
                        // DATE is sent as epoch milliseconds, here and in the branch below.
                        intent.putExtra("DATE", date.getTime());
                    }
                    intent.putExtra("postData",postsData);
                    // return the intent to open {@link PostDetailsActivity} if user
                    // clicks on notification item
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.mipmap.ic_launcher);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // Unlike the info branch, the title here is a fixed string and the text is the
                    // payload message.
                    NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(desc)
                            .setContentTitle("Tuzlanski.ba")
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent);
                    // to delete notification when is clicked
                    builder.setAutoCancel(true);
                    Notification note = builder.build();

                    notificationManager.notify(1, note);
                }
            }else{
                // Notifications are on but vibration is not. This path makes the same sound choice
                // without vibrating and builds one intent that serves both message types.
                if(notification.equals("Yes")){
                    if (sound.equals("1")) {
                        MediaPlayer mp1 = MediaPlayer.create(this, R.raw.anydo_popup);
                        mp1.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp1.start();
                    } else if (sound.equals("2")) {
                        MediaPlayer mp2 = MediaPlayer.create(this, R.raw.japan_gong);
                        mp2.setAudioStreamType(AudioManager.STREAM_MUSIC);
                        mp2.start();
                    } else if (sound.equals("0")) {
                        AudioManager audio = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
                        audio.playSoundEffect(AudioManager.FX_FOCUS_NAVIGATION_UP, 50);
                    }else if(sound.equals("3")){
                        
                    }
                    String desc = data.getString("message");
                    // Type "1" opens InfoMessageActivity with the message, as in the branch above.
                    String type_message = data.getString("type");
                    Intent intent = new Intent(getApplicationContext(), type_message != null && type_message.equals("1")
                            ? InfoMessageActivity.class : PostDetailsActivity.class);
                    intent.putExtra("message", desc);
                    intent.putExtra("NotificationMessage", "");
                    // to prevent current feed activity from being activated again
                    // if notification is clicked
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                            Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // PostDetailsActivity reads the post from "postData", built as in the branch
                    // above, and DATE; the other separate extras below are not read by it.
                    intent.putExtra("postData", new PostsData(null, data.getString("id"), data.getString("title"), null, "",
                            data.getString("date"), "", null, "", "", ""));
                    // An empty attachment list is sent under "image", and empty strings and an
                    // empty tag list follow below. These extras are present but carry no content.
                    ArrayList<PostAttachment> mediaObjects = new ArrayList<>();
                    intent.putExtra("image",mediaObjects);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("title",data.getString("title"));
                    intent.putExtra("desc","");
                    intent.putExtra("category", "");
                    intent.putExtra("ID",data.getString("id"));
                    intent.putExtra("TAGS",new ArrayList<String>());
                    if (data.getString("date") != null) {
                        try {
                            // Parses the date the same way as the post branch and stores it as
                            // epoch milliseconds; on ParseException the DATE extra is simply left
                            // out.
                            intent.putExtra("DATE", new SimpleDateFormat("yyyy-MM-dd' 'HH:mm:ss").parse(data.getString("date")).getTime());
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }


                    // return the intent to open {@link PostDetailsActivity} if user
                    // clicks on notification item
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(),
                            0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    Bitmap icon = BitmapFactory.decodeResource(getApplicationContext().getResources(),
                            R.mipmap.ic_launcher);
                    NotificationManager notificationManager =
                            (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                    // This path sets no content title, unlike the vibrating branch, so the
                    // notification shows only the message text.
                    NotificationCompat.Builder builder = (NotificationCompat.Builder) new NotificationCompat.Builder(this)
                            .setSmallIcon(R.mipmap.ic_launcher)
                            .setContentText(desc)
                            .setLargeIcon(icon)
                            .setContentIntent(pendingIntent);
                    // to delete notification when is clicked
                    builder.setAutoCancel(true);
                    Notification note = builder.build();

                    notificationManager.notify(1, note);
                }
            }
        }



    }
}
