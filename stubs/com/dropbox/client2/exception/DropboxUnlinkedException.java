/*
 * Stand-in for the Dropbox Core SDK v1 exception for a session with no token (see DropboxAPI).
 */
package com.dropbox.client2.exception;

public class DropboxUnlinkedException extends DropboxException {
    public DropboxUnlinkedException() {
        super("The session is not linked to an account");
    }
}
