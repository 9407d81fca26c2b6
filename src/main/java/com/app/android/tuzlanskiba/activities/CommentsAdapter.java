package com.app.android.tuzlanskiba.activities;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.app.android.tuzlanskiba.R;
import com.app.android.tuzlanskiba.utilities.KomentarData;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Rows of KomentariActivity: author, text, time and score of each comment, with buttons that vote
 * on it through the activity.
 */
public class CommentsAdapter extends RecyclerView.Adapter<CommentsAdapter.ViewHolder> {
    private Context context;
    private KomentariActivity activity;
    private List<KomentarData> komentari;

    public CommentsAdapter(Context context, KomentariActivity activity, List<KomentarData> komentari) {
        this.context = context;
        this.activity = activity;
        this.komentari = komentari;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView autor, komentar, vrijeme, score;
        Button upvote, downvote;

        ViewHolder(View v) {
            super(v);
            autor = (TextView) v.findViewById(R.id.autor);
            komentar = (TextView) v.findViewById(R.id.komentar);
            vrijeme = (TextView) v.findViewById(R.id.vrijeme);
            score = (TextView) v.findViewById(R.id.score);
            upvote = (Button) v.findViewById(R.id.upvote);
            downvote = (Button) v.findViewById(R.id.downvote);
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_komentar, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final KomentarData komentar = komentari.get(position);
        holder.autor.setText(komentar.getAutor());
        holder.komentar.setText(komentar.getKomentar());
        // The timestamp is in seconds.
        holder.vrijeme.setText(new SimpleDateFormat("dd.MM.yyyy. HH:mm").format(new Date(komentar.getTimestamp() * 1000)));
        holder.score.setText(String.valueOf(komentar.getScore()));
        holder.upvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.upvote(String.valueOf(komentar.getId()));
            }
        });
        holder.downvote.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.downvote(String.valueOf(komentar.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return komentari.size();
    }
}
