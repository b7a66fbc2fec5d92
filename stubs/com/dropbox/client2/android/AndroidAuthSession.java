/*
 * Stand-in for the Dropbox Core SDK v1 session (see DropboxAPI). Starting the sign-in succeeds at
 * once, as if the user had approved the app; finishing it hands out a new token.
 */
package com.dropbox.client2.android;

import android.content.Context;

import com.dropbox.client2.session.AppKeyPair;

import java.util.UUID;

public class AndroidAuthSession {
    private final AppKeyPair appKeyPair;
    private String accessToken;
    private boolean signInApproved;

    public AndroidAuthSession(AppKeyPair appKeyPair) {
        this.appKeyPair = appKeyPair;
    }

    public void startOAuth2Authentication(Context context) {
        signInApproved = true;
    }

    public boolean authenticationSuccessful() {
        return signInApproved;
    }

    public void finishAuthentication() throws IllegalStateException {
        if (!signInApproved) {
            throw new IllegalStateException("No sign-in to finish");
        }
        signInApproved = false;
        accessToken = appKeyPair.key + "-" + UUID.randomUUID();
    }

    public String getOAuth2AccessToken() {
        return accessToken;
    }

    public void setOAuth2AccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public boolean isLinked() {
        return accessToken != null;
    }
}
