/*
 * Keeps the five values as passed, with no checks, so any of them may be null.
 * AppUserData.setTokenData holds the latest instance and replaces an earlier one.
 */
package com.app.android.tuzlanskiba.utilities;

/**
 * The OAuth2 token that GetToken receives.
 */
public class TokenData {
    private String access_token;
    private String token_type;
    private String blog_id;
    private String blog_url;
    private String scope;

    public TokenData(String access_token, String token_type, String blog_id, String blog_url, String scope) {
        this.access_token = access_token;
        this.token_type = token_type;
        this.blog_id = blog_id;
        this.blog_url = blog_url;
        this.scope = scope;
    }
}
