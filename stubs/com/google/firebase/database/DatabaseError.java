// Stand-in for Firebase's realtime database error: only named by onCancelled, which the
// in-memory stand-in never calls.
package com.google.firebase.database;

public class DatabaseError {
}
