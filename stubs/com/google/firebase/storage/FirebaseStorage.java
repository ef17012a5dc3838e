// Stand-in for Firebase storage: files are kept in a folder of this machine,
// <java.io.tmpdir>/sellemex-storage, under their storage paths.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {

    private static final FirebaseStorage instance = new FirebaseStorage();

    private FirebaseStorage() {
    }

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        return new StorageReference(new File(System.getProperty("java.io.tmpdir"), "sellemex-storage"));
    }
}
