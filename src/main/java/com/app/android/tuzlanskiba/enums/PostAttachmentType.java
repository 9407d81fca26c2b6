/*
 * Lists three kinds of post attachment: IMAGE, YOUTUBE and WEBVIEW.
 */
package com.app.android.tuzlanskiba.enums;

public enum PostAttachmentType {
    IMAGE,
    YOUTUBE,
    WEBVIEW
}
