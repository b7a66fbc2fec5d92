/*
 * Stand-in for the Dropbox Core SDK v1 exceptions (see DropboxAPI).
 */
package com.dropbox.client2.exception;

public class DropboxException extends Exception {
    public DropboxException(String message) {
        super(message);
    }
}
