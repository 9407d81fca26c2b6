package com.app.android.tuzlanskiba.activities;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.executors.UploadFileToServer;
import com.app.android.tuzlanskiba.utilities.AppUserData;
import com.app.android.tuzlanskiba.utilities.KeyValue;

/**
 * A reader sends the newsroom a story: an e-mail address, the text and photos picked with the
 * system's image picker, which UploadFileToServer sends from AppUserData's send data.
 */
public class SendNewsActivity extends AppCompatActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_news);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        AppUserData.getInstance().getSendData().clear();

        findViewById(R.id.addPhoto).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_IMAGE);
            }
        });
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UploadFileToServer(SendNewsActivity.this).execute(((EditText) findViewById(R.id.email)).getText().toString(),
                        ((EditText) findViewById(R.id.content)).getText().toString());
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        String path = path(data.getData());
        if (path == null) {
            return;
        }
        // Each file is its own form field: image1, image2, ...
        AppUserData.getInstance().getSendData().add(new KeyValue("image" + (AppUserData.getInstance().getSendData().size() + 1), path));
        ((TextView) findViewById(R.id.attached)).append(path.substring(path.lastIndexOf('/') + 1) + "\n");
    }

    /** The file behind a picked image: its path for a file address, else the media store's. */
    private String path(Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) {
            return null;
        }
        try {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }
}
