package com.app.android.tuzlanskiba.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the text of a pushed message, given as the "message" extra.
 */
public class InfoMessageActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setPadding(32, 32, 32, 32);
        message.setTextSize(18);
        message.setText(getIntent().getStringExtra("message"));
        setContentView(message);
    }
}
