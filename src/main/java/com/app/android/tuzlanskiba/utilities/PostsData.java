/*
 * Holds a post's fields mostly as text: the id, the date and the share count stay strings, so any
 * sorting or counting on them needs parsing first. The id, title, date and slug are set only by
 * the constructor; the other fields can be changed later through their setters.
 */
package com.app.android.tuzlanskiba.utilities;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * One post as the loaders read it; Serializable, since it travels in intent extras.
 */
public class PostsData implements Serializable {
    private String post_thumbnail;
    private String id;
    private String title;
    /**
     * Holds untyped items. For the post to serialize, each item must itself be Serializable, or
     * serializing the post fails with NotSerializableException.
     */
    private ArrayList<Object> attachments;
    private String categories;
    private String date;
    private String description;
    private ArrayList<String> tags;
    private String url;
    private String shareCount;
    private String slug;

    /**
     * Takes eleven values in field order. The tests pass the category's display name, such as
     * Čaršija, in categories, and a lower-case form, carsija, in slug.
     */
    public PostsData(String post_thumbnail, String id, String title, ArrayList<Object> attachments, String categories,
                     String date, String description, ArrayList<String> tags, String url, String shareCount, String slug) {
        this.post_thumbnail = post_thumbnail;
        this.id = id;
        this.title = title;
        this.attachments = attachments;
        this.categories = categories;
        this.date = date;
        this.description = description;
        this.tags = tags;
        this.url = url;
        this.shareCount = shareCount;
        this.slug = slug;
    }

    public String getPost_thumbnail() {
        return post_thumbnail;
    }

    public void setPost_thumbnail(String post_thumbnail) {
        this.post_thumbnail = post_thumbnail;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public ArrayList<Object> getAttachments() {
        return attachments;
    }

    public void setAttachments(ArrayList<Object> attachments) {
        this.attachments = attachments;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the list itself, so changes the caller makes to it change this post.
     */
    public ArrayList<String> getTags() {
        return tags;
    }

    public void setTags(ArrayList<String> tags) {
        this.tags = tags;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getShareCount() {
        return shareCount;
    }

    public void setShareCount(String shareCount) {
        this.shareCount = shareCount;
    }

    public String getSlug() {
        return slug;
    }
}
