/*
 * getInstance makes a new object on each call; Firebase's returns one shared instance.
 */
package com.google.firebase.storage;

import java.io.File;

/**
 * Stand-in for Firebase Storage: serves the files of a local folder named by the system property
 * "firebase.storage.dir" (the bucket root). Without the property every download and listing fails.
 */
public class FirebaseStorage {
    public static final String DIR_PROPERTY = "firebase.storage.dir";

    public static FirebaseStorage getInstance() {
        return new FirebaseStorage();
    }

    /**
     * The bucket named by the url is not looked at: the reference is the root of the local folder.
     */
    public StorageReference getReferenceFromUrl(String url) {
        String dir = System.getProperty(DIR_PROPERTY);
        return new StorageReference(dir == null ? null : new File(dir), "");
    }
}
