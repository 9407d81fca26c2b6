/*
 * Mutable holder for one comment: its id, author, text, timestamp and vote counts, set in the
 * constructor and changed through plain getters and setters. Every field is a boxed type, so any
 * of them may be null, and callers that unbox a value must check it first. The score is stored
 * apart from upvotes and downvotes, and nothing here derives it from them, so whoever changes the
 * votes must also set the score.
 */
package com.app.android.tuzlanskiba.utilities;

public class KomentarData {
    private Integer id;
    private Integer score;
    private String autor;
    private String komentar;
    private Long timestamp;
    private Integer upvotes;
    private Integer downvotes;

    public KomentarData(Integer id, Integer score, String autor, String komentar, Long timestamp, Integer upvotes, Integer downvotes) {
        this.id = id;
        this.score = score;
        this.autor = autor;
        this.komentar = komentar;
        this.timestamp = timestamp;
        this.upvotes = upvotes;
        this.downvotes = downvotes;
    }

    public Integer getScore() {
        return score;
    }

    public String getAutor() {
        return autor;
    }

    public Integer getId() {
        return id;
    }

    public String getKomentar() {
        return komentar;
    }

    public Long getTimestamp() {
        return timestamp;
    }

    public Integer getUpvotes() {
        return upvotes;
    }

    public Integer getDownvotes() {
        return downvotes;
    }

    public void setScore(Integer score) {
        this.score = score;
    }

    public void setAutor(String autor) {
        this.autor = autor;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setKomentar(String komentar) {
        this.komentar = komentar;
    }

    public void setTimestamp(Long timestamp) {
        this.timestamp = timestamp;
    }

    public void setUpvotes(Integer upvotes) {
        this.upvotes = upvotes;
    }

    public void setDownvotes(Integer downvotes) {
        this.downvotes = downvotes;
    }
}
