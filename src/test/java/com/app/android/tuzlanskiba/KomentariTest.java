/*
 * Drives KomentariActivity against the server that StandIn starts: loading a post's comments,
 * posting a new one, voting on it, refusing empty fields, and failing when no server answers. Each
 * test starts the server itself, and the @After method starts it again because some tests stop it.
 * Rows are read by binding the adapter directly through the text helper.
 */
package com.app.android.tuzlanskiba;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.app.android.tuzlanskiba.activities.KomentariActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** Comments: listed from the stand-in, written and voted on, with their error paths. */
@RunWith(RobolectricTestRunner.class)
public class KomentariTest {

    /**
     * Opens the screen for one post id with the category and title extras. setup() runs the
     * activity through its start-up callbacks, so the views and input fields exist when it
     * returns.
     */
    private static KomentariActivity open(String postId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KomentariActivity.class)
                .putExtra("postId", postId).putExtra("kategorija", "Čaršija").putExtra("naslov", "Naslov");
        return Robolectric.buildActivity(KomentariActivity.class, intent).setup().get();
    }

    /**
     * Creates a view holder of type 0 and binds the given row into it. This reads one TextView
     * without relying on the list's laid-out children.
     */
    private static String text(RecyclerView list, int row, int id) {
        RecyclerView.ViewHolder holder = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(holder, row);
        return ((TextView) holder.itemView.findViewById(id)).getText().toString();
    }

    /**
     * Tests that call StandInServer.stop() would otherwise leave the next test without a server.
     */
    @After
    public void restart() throws Exception {
        StandIn.start();
    }

    @Test
    public void listsPostsAndVotes() throws Exception {
        StandIn.start();
        final KomentariActivity activity = open("5002");
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.komentariListView);
        // The adapter is only attached once the comments arrive, so the empty count is checked
        // after the wait.
        StandIn.waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getAdapter().getItemCount());

        activity.txtIme.setText("Lejla");
        activity.txtKomentar.setText("Dobra vijest.");
        // Sending is asynchronous. The new comment shows up as the only row once the server has
        // stored it and the list reloads.
        activity.findViewById(R.id.btnPoslatiKomentar).performClick();
        StandIn.waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("Hvala! Vaš komentar je uspješno sačuvan.", ShadowToast.getTextOfLatestToast());
        assertEquals("Lejla", text(list, 0, R.id.autor));
        assertEquals("Dobra vijest.", text(list, 0, R.id.komentar));
        // After a successful send the comment field is cleared, and the name is kept under "autor"
        // in KomentariPrefs.
        assertEquals("", activity.txtKomentar.getText().toString());
        assertEquals("Lejla", activity.getSharedPreferences("KomentariPrefs", 0).getString("autor", ""));

        // Clicks go to a holder bound to row 0, so the buttons act on the comment just posted.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        row.itemView.findViewById(R.id.upvote).performClick();
        StandIn.waitFor(() -> text(list, 0, R.id.score).equals("1"));
        // A second vote on the same comment is refused with a toast, and the score stays at 1.
        row.itemView.findViewById(R.id.downvote).performClick();
        StandIn.waitFor(() -> "Već ste glasali za ovaj komentar.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("1", text(list, 0, R.id.score));
    }

    @Test
    public void emptyFieldsSendNothingAndNoAnswerShowsTheError() throws Exception {
        StandIn.start();
        KomentariActivity activity = open("5003");
        // The randomId saved on the first open must come back unchanged when the screen is opened
        // again for the same post.
        String id = activity.getSharedPreferences("KomentariPrefs", 0).getString("randomId", "");
        assertEquals(id, open("5003").getSharedPreferences("KomentariPrefs", 0).getString("randomId", null));
        activity.txtIme.setText("");
        // Both validation toasts are checked without waiting. This shows the empty name and the
        // empty comment are caught before any request is made.
        activity.findViewById(R.id.btnPoslatiKomentar).performClick();
        assertEquals("Niste unijeli vaše ime.", ShadowToast.getTextOfLatestToast());
        activity.txtIme.setText("Lejla");
        activity.findViewById(R.id.btnPoslatiKomentar).performClick();
        assertEquals("Niste unijeli komentar.", ShadowToast.getTextOfLatestToast());

        // With the server stopped, the send fails: the error toast appears and the progress
        // indicator is hidden again.
        StandInServer.stop();
        activity.txtKomentar.setText("Ima li koga?");
        activity.findViewById(R.id.btnPoslatiKomentar).performClick();
        StandIn.waitFor(() -> "Dogodila se greška.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(View.GONE, activity.findViewById(R.id.activityIndicator).getVisibility());
    }
}
