/*
 * Serializable pair of an attachment type and its URL, both fixed at construction and read through
 * getters. This lets lists of attachments travel in Intent extras, such as the "image" list.
 */
package com.app.android.tuzlanskiba.utilities;

import com.app.android.tuzlanskiba.enums.PostAttachmentType;

import java.io.Serializable;

/**
 * Post attachment description object.
 */
public class PostAttachment implements Serializable{

    private PostAttachmentType mType;
    private String mUrl;


    public PostAttachment(PostAttachmentType type, String url) {
        mType = type;
        mUrl = url;
    }

    public String getUrl() {
        return mUrl;
    }

    public PostAttachmentType getType() {
        return mType;
    }
}
