// Stand-in for Firebase's realtime database exception: thrown when a value can't be stored or
// can't be read as the class asked for (e.g. an inner node read as a String).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message) {
        super(message);
    }
}
