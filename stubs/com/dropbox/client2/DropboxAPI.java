/*
 * Stand-in for the Dropbox Core SDK v1 (not served by any registry; Dropbox is a sign-in and file
 * service). Only the calls that the app makes. Files are read from the folder that the system
 * property "dropbox.stub.dir" names (default "dropbox"), a path "/x.txt" naming the file x.txt
 * there.
 */
package com.dropbox.client2;

import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxUnlinkedException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FilterInputStream;
import java.io.InputStream;

public class DropboxAPI<SESS_T extends AndroidAuthSession> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    /**
     * The file's content; throws when the session is not linked or the file does not exist.
     */
    public DropboxInputStream getFileStream(String path, String rev) throws DropboxException {
        if (!session.isLinked()) {
            throw new DropboxUnlinkedException();
        }
        File file = new File(System.getProperty("dropbox.stub.dir", "dropbox"), path);
        try {
            return new DropboxInputStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            throw new DropboxException("404 Not Found: " + path);
        }
    }

    public static class DropboxInputStream extends FilterInputStream {
        DropboxInputStream(InputStream in) {
            super(in);
        }
    }
}
