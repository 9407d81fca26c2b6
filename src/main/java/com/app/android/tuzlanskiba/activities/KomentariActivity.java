/*
 * Shows the comments of one post and lets the user post a new comment or vote on existing ones.
 * onCreate reads the post id, category and title from the intent extras, restores the saved author
 * name and a stored random id from the "KomentariPrefs" preferences, wires the send button and
 * starts the first fetch. Each network action runs in an executor task built with this activity.
 * The public methods newCommentPosted, newVotePosted and getCommentsCompletion take the outcomes,
 * hide the loading indicator and, after a successful post or vote, fetch the list again.
 */
package com.app.android.tuzlanskiba.activities;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.executors.GetComments;
import com.app.android.tuzlanskiba.executors.PostComment;
import com.app.android.tuzlanskiba.executors.VoteComment;
import com.app.android.tuzlanskiba.utilities.KomentarData;

import java.util.List;
import java.util.UUID;

public class KomentariActivity extends AppCompatActivity {

    private String postId;
    private String kategorija;
    private String naslov;
    public EditText txtIme;
    public EditText txtKomentar;
    private List<KomentarData> komentari;
    /**
     * Id made once and kept in preferences, so later launches reuse the same value; it is the
     * second parameter of every vote.
     */
    private String randomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_komentari);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        Bundle extras = getIntent().getExtras();
        // The extras are dereferenced directly, so the starting intent must carry them; postId is
        // the only parameter of the fetch and the first of a post.
        postId = extras.getString("postId");

        kategorija = getIntent().getExtras().getString("kategorija");
        naslov = getIntent().getExtras().getString("naslov");

        txtIme = (EditText) findViewById(R.id.txtIme);
        txtKomentar = (EditText) findViewById(R.id.txtKomentar);

        // Two keys live here: "autor", the name used in the last successful post, and "randomId".
        SharedPreferences komentariPrefs = getSharedPreferences("KomentariPrefs", MODE_PRIVATE);
        String autor = komentariPrefs.getString("autor", "");
        String randId = komentariPrefs.getString("randomId", "");

        // The "" default marks a missing key, so a UUID is made and written with commit, which
        // saves synchronously before the value is used.
        if(randId.equals("")) {
            SharedPreferences.Editor editor = komentariPrefs.edit();
            randId = UUID.randomUUID().toString();
            editor.putString("randomId", randId);
            editor.commit();
        }

        randomId = randId;

        // Prefills the name field; it stays empty until a post has succeeded once.
        txtIme.setText(autor);
        final Context context = getApplicationContext();
        final KomentariActivity activity = this;

        Button btnPoslatiKomentar = (Button) findViewById(R.id.btnPoslatiKomentar);
        btnPoslatiKomentar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The name is checked before the comment, so with both empty only the name toast
                // shows; length is not trimmed, so a lone space passes.
                if(txtIme.getText().toString().length() == 0) {
                    //toast niste unijeli vase ime
                    Toast.makeText(activity, "Niste unijeli vaše ime.", Toast.LENGTH_LONG).show();
                    return;
                }
                else if(txtKomentar.getText().toString().length() == 0) {
                    //toast niste unijeli komentar
                    Toast.makeText(activity, "Niste unijeli komentar.", Toast.LENGTH_LONG).show();
                    return;
                }

                //show loading indicator
                findViewById(R.id.activityIndicator).setVisibility(View.VISIBLE);
                // The indicator shown above is hidden again in newCommentPosted.
                PostComment postComment = new PostComment(context, activity);
                // Parameter order: post id, title, category, name, comment text.
                String[] params = new String[] { postId, naslov, kategorija, txtIme.getText().toString(), txtKomentar.getText().toString() };
                postComment.execute(params);
            }
        });

        fetchData();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Replaces the toolbar title with a custom layout whose back button runs the normal back
        // handling.
        getSupportActionBar().setDisplayOptions(android.support.v7.app.ActionBar.DISPLAY_SHOW_CUSTOM);
        getSupportActionBar().setCustomView(R.layout.cart_app_bar1);
        ImageButton action_back = (ImageButton) getSupportActionBar().getCustomView().findViewById(R.id.action_back);
        action_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                KomentariActivity.this.onBackPressed();
            }
        });
        TextView title = (TextView) getSupportActionBar().getCustomView().findViewById(R.id.title);
        title.setText("Komentari");

        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Used on create and again after each successful post or vote; the indicator it shows is
     * hidden in getCommentsCompletion.
     */
    private void fetchData() {

        //show loading indicator
        findViewById(R.id.activityIndicator).setVisibility(View.VISIBLE);
        GetComments getComments = new GetComments(getApplicationContext(), this);
        String[] params = new String[] { postId };
        getComments.execute(params);
    }

    /**
     * Sends the value "1"; downvote is identical except for "-1". Neither shows the indicator,
     * though newVotePosted hides it.
     */
    public void upvote(String commentId) {

        VoteComment voteComment = new VoteComment(getApplicationContext(), this);
        String[] params = new String[]{commentId, randomId, "1"};
        voteComment.execute(params);
    }

    public void downvote(String commentId) {

        VoteComment voteComment = new VoteComment(getApplicationContext(), this);
        String[] params = new String[]{commentId, randomId, "-1"};
        voteComment.execute(params);
    }

    /**
     * On success the list is reloaded, the name is saved under "autor" for the next visit and only
     * the comment field is cleared. On failure a generic toast shows and both fields keep their
     * text.
     */
    public void newCommentPosted(boolean newCommendPosted) {

        findViewById(R.id.activityIndicator).setVisibility(View.GONE);
        if(newCommendPosted) {

            Toast.makeText(this, "Hvala! Vaš komentar je uspješno sačuvan.", Toast.LENGTH_LONG).show();
            fetchData();
            SharedPreferences.Editor komentariPrefs = getSharedPreferences("KomentariPrefs", MODE_PRIVATE).edit();
            komentariPrefs.putString("autor", txtIme.getText().toString());
            komentariPrefs.commit();
            txtKomentar.setText("");
        }
        else {

            Toast.makeText(this, "Dogodila se greška.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A null message means success and triggers a reload; any other value is shown to the user as
     * is.
     */
    public void newVotePosted(String errorMessage) {

        findViewById(R.id.activityIndicator).setVisibility(View.GONE);
        if(errorMessage == null) {

            fetchData();
        }
        else {

            Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    public void getCommentsCompletion(List<KomentarData> komentari) {

        //hide loading indicator
        findViewById(R.id.activityIndicator).setVisibility(View.GONE);

        // A new adapter is built on every completion, so the list is replaced as a whole rather
        // than updated in place.
        this.komentari = komentari;
        RecyclerView listView = (RecyclerView) findViewById(R.id.komentariListView);
        listView.setAdapter(new CommentsAdapter(this, this, komentari));
        listView.setLayoutManager(new LinearLayoutManager(this));
    }
}
