package com.app.android.tuzlanskiba.activities;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;

import com.app.android.tuzlanskiba.R;

/**
 * The push settings that GcmIntentService reads from "NotificationPref": notifications and
 * vibration "Yes" or "No", and the sound, "0" a click, "1" and "2" the bundled clips, "3" none.
 */
public class NotificationSettingsActivity extends AppCompatActivity {
    private static final int[] SOUNDS = {R.id.soundClick, R.id.soundPopup, R.id.soundGong, R.id.soundNone};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification_settings);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        final SharedPreferences preferences = getSharedPreferences("NotificationPref", MODE_PRIVATE);

        bind((CheckBox) findViewById(R.id.notification), "notification", preferences);
        bind((CheckBox) findViewById(R.id.vibrate), "vibrate", preferences);
        RadioGroup sound = (RadioGroup) findViewById(R.id.sound);
        sound.check(SOUNDS[Integer.parseInt(preferences.getString("sound", "3"))]);
        sound.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                for (int i = 0; i < SOUNDS.length; i++) {
                    if (SOUNDS[i] == checkedId) {
                        preferences.edit().putString("sound", String.valueOf(i)).commit();
                    }
                }
            }
        });
    }

    private static void bind(CheckBox box, final String key, final SharedPreferences preferences) {
        box.setChecked(preferences.getString(key, "No").equals("Yes"));
        box.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                preferences.edit().putString(key, isChecked ? "Yes" : "No").commit();
            }
        });
    }
}
