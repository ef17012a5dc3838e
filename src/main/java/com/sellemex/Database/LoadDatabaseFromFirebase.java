/*
 * Copies the signed-in Google account's data from Firebase Realtime Database into local storage.
 * There are tables for profile, progress, bodylift, pushups and squat, and a helper for mixed
 * training plans. Each load method builds references under the account id and attaches a value
 * listener to each one. The callback stores each string value as a row whose id is the key's slot
 * plus one. It inserts the row and falls back to an update when the insert hits a constraint
 * error. Listeners remove themselves after their first callback, so each call to a load method
 * reads each key once.
 */
package com.sellemex.Database;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;
import android.support.annotation.NonNull;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodylift;
import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftDatabase;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushups;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsDatabase;
import com.sellemex.Database.TablOnlySquat.TablOnlySquat;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatDatabase;
import com.sellemex.Database.TablProfile.TablProfile;
import com.sellemex.Database.TablProfile.TablProfileDatabase;
import com.sellemex.Database.TablProgress.TablProgress;
import com.sellemex.Database.TablProgress.TablProgressDatabase;

public class LoadDatabaseFromFirebase {

    /**
     * Taken at construction and not refreshed. Its id is the root key of every Firebase path here.
     * Its display name and photo fill missing profile fields.
     */
    private GoogleSignInAccount account;
    private TablOnlyBodyliftDatabase dbOnlyBodylift;
    private TablOnlyPushupsDatabase dbOnlyPushups;
    private TablOnlySquatDatabase dbOnlySquat;
    private TablProfileDatabase dbProfile;
    private TablProgressDatabase dbProgress;
    private TablMixedTrainingSaveAndLoad tablMixedTrainingSaveAndLoad;

    /**
     * Parallel arrays for one table. Slot i holds the Firebase reference, its listener, and the
     * key name written into the local row with id i + 1. The listener is kept in the array so its
     * own callback can find it by index and detach it.
     */
    private DatabaseReference[] onlyBodyliftDR = new DatabaseReference[5];
    private ValueEventListener[] onlyBodyliftListener = new ValueEventListener[5];
    private String[] onlyBodyliftCommand = new String[5];

    private DatabaseReference[] onlyPushupsDR = new DatabaseReference[5];
    private ValueEventListener[] onlyPushupsListener = new ValueEventListener[5];
    private String[] onlyPushupsCommand = new String[5];

    private DatabaseReference[] onlySquatDR = new DatabaseReference[5];
    private ValueEventListener[] onlySquatListener = new ValueEventListener[5];
    private String[] onlySquatCommand = new String[5];

    /**
     * Three profile slots, filled in loadProfile: Name, URL_Avatar, Level.
     */
    private DatabaseReference[] profileDR = new DatabaseReference[3];
    private ValueEventListener[] profileListener = new ValueEventListener[3];
    private String[] profileCommand = new String[3];

    /**
     * Four progress slots, filled in loadProgress: All_Pushups, All_Bodylift, All_Squats, Victory.
     */
    private DatabaseReference[] progressDR = new DatabaseReference[4];
    private ValueEventListener[] progressListener = new ValueEventListener[4];
    private String[] progressCommand = new String[4];

    public LoadDatabaseFromFirebase(Context context){
        // getLastSignedInAccount returns null when nobody is signed in. Every load method
        // dereferences account, so build this object only after sign-in.
        account = GoogleSignIn.getLastSignedInAccount(context);
        // allowMainThreadQueries lets the Firebase callbacks, which run on the main thread, write
        // to these Room databases directly.
        dbOnlyBodylift = Room.databaseBuilder(context,TablOnlyBodyliftDatabase.class,"TablOnlyBodylift").allowMainThreadQueries().build();
        dbOnlyPushups = Room.databaseBuilder(context,TablOnlyPushupsDatabase.class,"TablOnlyPushups").allowMainThreadQueries().build();
        dbOnlySquat = Room.databaseBuilder(context,TablOnlySquatDatabase.class,"TablOnlySquat").allowMainThreadQueries().build();
        dbProfile = Room.databaseBuilder(context,TablProfileDatabase.class, "TablProfile").allowMainThreadQueries().build();
        dbProgress = Room.databaseBuilder(context,TablProgressDatabase.class,"TablProgress").allowMainThreadQueries().build();
        tablMixedTrainingSaveAndLoad = new TablMixedTrainingSaveAndLoad(context);
    }

    /**
     * Only registers listeners. The six loads finish later in their own callbacks, so the local
     * tables are not yet filled when this returns, and the call order here does not fix the order
     * of the writes.
     */
    public void loadAll(){
        loadBodylift();
        loadPushups();
        loadProfile();
        loadProgress();
        loadMixedPlans();
        loadSquats();
    }

    public void loadProfile(){

        // All three paths sit under the account id: <id>/Profile/Name, /URL_Avatar and /Level.
        profileDR[0] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("Name");
        profileDR[1] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("URL_Avatar");
        profileDR[2] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("Level");

        profileCommand[0]="Name";
        profileCommand[1]="URL_Avatar";
        profileCommand[2]="Level";

        for (int i =0; i<profileDR.length;i++) {

            // A fresh final copy of the loop counter for each pass, so each anonymous listener
            // keeps its own slot.
            final int index = i;
            profileListener[i] = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // Null when the key does not exist in Firebase, which is what triggers the
                    // fallbacks below.
                    String value = dataSnapshot.getValue(String.class);

                    // Missing name: fill it from the Google account
                    if (index == 0 && value == null) {
                        // The fallback is also written back to Firebase, so the remote profile has
                        // a name on later loads. If the account has no display name, value stays
                        // null and nothing is stored locally.
                        profileDR[index].setValue(account.getDisplayName());
                        value = account.getDisplayName();
                    }

                    // Missing avatar: use the account photo or a default image
                    if (index == 1 && value == null) {
                        // The account photo takes priority. Without one, a fixed default image
                        // address is used. Either way the chosen value is saved to Firebase and
                        // then stored locally.
                        if(account.getPhotoUrl()!=null) {
                            profileDR[index].setValue(account.getPhotoUrl().toString());
                            value = account.getPhotoUrl().toString();
                        }else{
                            profileDR[index].setValue("https://i.pinimg.com/originals/0c/a9/e2/0ca9e28dcb12dc698cfd2beda6d6fa64.jpg");
                            value = "https://i.pinimg.com/originals/0c/a9/e2/0ca9e28dcb12dc698cfd2beda6d6fa64.jpg";
                        }
                    }

                    // Level (index 2) has no fallback, so a missing level leaves any existing
                    // local row unchanged.
                    if (value != null) {
                        // Row id is slot + 1, so Name is row 1, URL_Avatar row 2 and Level row 3.
                        // A repeated load targets the same rows instead of adding new ones.
                        TablProfile tabl_profile = new TablProfile(index + 1, profileCommand[index], value);
                        // Insert the row, or update it if it already exists
                        try {
                            dbProfile.tablProfileDao().insert(tabl_profile);
                        } catch (SQLiteConstraintException e) {
                            dbProfile.tablProfileDao().update(tabl_profile);
                        }
                    }
                    // Read once only
                    profileDR[index].removeEventListener(profileListener[index]);
                }

                // A cancelled read is ignored: nothing is written locally for that key.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };

            // addValueEventListener delivers the current value once it is available and then again
            // on every change. The removal inside the callback limits this to the first delivery.
            profileDR[i].addValueEventListener(profileListener[i]);
        }
    }

    public void loadBodylift(){

        // Five keys under <id>/Training/OnlyBodyLift: Max_Str, Max_Str_Date and planDay1B to
        // planDay3B.
        onlyBodyliftDR[0] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyBodyLift").child("Max_Str");
        onlyBodyliftDR[1] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyBodyLift").child("Max_Str_Date");
        onlyBodyliftDR[2] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyBodyLift").child("planDay1B");
        onlyBodyliftDR[3] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyBodyLift").child("planDay2B");
        onlyBodyliftDR[4] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyBodyLift").child("planDay3B");

        onlyBodyliftCommand[0] = "Max_Str";
        onlyBodyliftCommand[1] = "Max_Str_Date";
        onlyBodyliftCommand[2] = "planDay1B";
        onlyBodyliftCommand[3] = "planDay2B";
        onlyBodyliftCommand[4] = "planDay3B";

        for (int i =0; i<onlyBodyliftDR.length;i++){

            final int index = i;
            onlyBodyliftListener[i] = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    String value = dataSnapshot.getValue(String.class);

                    // A key missing in Firebase writes nothing. An existing local row for that id
                    // keeps its old value and is not deleted.
                    if (value != null) {
                        // Row ids 1 to 5 follow the slot order. For example, planDay2B at index 3
                        // lands in row 4.
                        TablOnlyBodylift tabl_onlyBodylift = new TablOnlyBodylift(index + 1, onlyBodyliftCommand[index], value);
                        try {
                            // If the insert fails with a constraint error, such as a row that
                            // already uses this id, the catch below updates it instead.
                            dbOnlyBodylift.tablOnlyBodyliftDao().insert(tabl_onlyBodylift);
                        } catch (SQLiteConstraintException e) {
                            dbOnlyBodylift.tablOnlyBodyliftDao().update(tabl_onlyBodylift);
                        }
                    }
                    // Detached after the first delivery, so later remote edits do not rewrite the
                    // local table while the app runs.
                    onlyBodyliftDR[index].removeEventListener(onlyBodyliftListener[index]);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            onlyBodyliftDR[i].addValueEventListener(onlyBodyliftListener[i]);
        }

    }

    public void loadPushups(){

        // Same five key names and row ids as the bodylift loader, but read under OnlyPushups and
        // written to the pushups database.
        onlyPushupsDR[0] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyPushups").child("Max_Str");
        onlyPushupsDR[1] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyPushups").child("Max_Str_Date");
        onlyPushupsDR[2] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyPushups").child("planDay1B");
        onlyPushupsDR[3] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyPushups").child("planDay2B");
        onlyPushupsDR[4] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlyPushups").child("planDay3B");

        onlyPushupsCommand[0] = "Max_Str";
        onlyPushupsCommand[1] = "Max_Str_Date";
        onlyPushupsCommand[2] = "planDay1B";
        onlyPushupsCommand[3] = "planDay2B";
        onlyPushupsCommand[4] = "planDay3B";


        for (int i =0; i<onlyPushupsDR.length;i++){

            final int index = i;
            onlyPushupsListener[i] = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    String value = dataSnapshot.getValue(String.class);

                    if (value != null) {
                        // For example, Max_Str_Date at index 1 becomes row 2.
                        TablOnlyPushups tabl_only_pushups = new TablOnlyPushups(index + 1, onlyPushupsCommand[index], value);
                        try {
                            dbOnlyPushups.tablOnlyPushupsDao().insert(tabl_only_pushups);
                        } catch (SQLiteConstraintException e) {
                            dbOnlyPushups.tablOnlyPushupsDao().update(tabl_only_pushups);
                        }
                    }

                    // Same read-once removal as the other loaders.
                    onlyPushupsDR[index].removeEventListener(onlyPushupsListener[index]);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            onlyPushupsDR[i].addValueEventListener(onlyPushupsListener[i]);
        }
    }

    public void loadSquats(){

        // Same layout again under OnlySquat, written to the squat database.
        onlySquatDR[0] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlySquat").child("Max_Str");
        onlySquatDR[1] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlySquat").child("Max_Str_Date");
        onlySquatDR[2] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlySquat").child("planDay1B");
        onlySquatDR[3] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlySquat").child("planDay2B");
        onlySquatDR[4] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("OnlySquat").child("planDay3B");

        onlySquatCommand[0] = "Max_Str";
        onlySquatCommand[1] = "Max_Str_Date";
        onlySquatCommand[2] = "planDay1B";
        onlySquatCommand[3] = "planDay2B";
        onlySquatCommand[4] = "planDay3B";


        for (int i =0; i<onlySquatDR.length;i++){

            final int index = i;
            onlySquatListener[i] = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    String value = dataSnapshot.getValue(String.class);

                    if (value != null) {
                        // Row id is index + 1, as in the other training loaders, so planDay1B at
                        // index 2 is row 3.
                        TablOnlySquat tablOnlySquat = new TablOnlySquat(index + 1, onlySquatCommand[index], value);
                        try {
                            dbOnlySquat.tablOnlySquatDao().insert(tablOnlySquat);
                        } catch (SQLiteConstraintException e) {
                            dbOnlySquat.tablOnlySquatDao().update(tablOnlySquat);
                        }
                    }

                    onlySquatDR[index].removeEventListener(onlySquatListener[index]);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            onlySquatDR[i].addValueEventListener(onlySquatListener[i]);
        }
    }
    
    public void loadProgress(){

        // Four progress keys under <id>/Progress, stored as rows 1 to 4 in slot order. For
        // example, All_Squats at index 2 is row 3 and Victory is row 4.
        progressDR[0] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Progress").child("All_Pushups");
        progressDR[1] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Progress").child("All_Bodylift");
        progressDR[2] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Progress").child("All_Squats");
        progressDR[3] = FirebaseDatabase.getInstance().getReference(account.getId()).child("Progress").child("Victory");

        progressCommand[0] = "All_Pushups";
        progressCommand[1] = "All_Bodylift";
        progressCommand[2] = "All_Squats";
        progressCommand[3] = "Victory";

        for (int i =0; i<progressDR.length;i++) {

            final int index = i;
            progressListener[i] = new ValueEventListener() {

                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    // Read as a String like every other key here, so progress values are kept as
                    // text in the local rows.
                    String value = dataSnapshot.getValue(String.class);

                    if (value != null) {
                        TablProgress tabl_progress = new TablProgress(index + 1, progressCommand[index], value);
                        try {
                            dbProgress.tablProgressDao().insert(tabl_progress);
                        } catch (SQLiteConstraintException e) {
                            dbProgress.tablProgressDao().update(tabl_progress);
                        }
                    }
                    // Removed after the first delivery, so only the value at load time is copied.
                    progressDR[index].removeEventListener(progressListener[index]);
                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                }
            };
            progressDR[i].addValueEventListener(progressListener[i]);
        }
    }

    /**
     * Like the other loaders, the listener reads once and removes itself, so a later save of the
     * plans does not write them back into the local table under new ids.
     */
    public void loadMixedPlans(){

        // Mixed_plans is read as a single node. Each of its children becomes one plan, passed on
        // with its key, its string value and a generated id.
        DatabaseReference mixed_plans_DR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("Mixed_plans");
        ValueEventListener mixed_plans_listener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each stored plan gets a sequential id starting at 1
                int id = 1;

                // Children are visited in the snapshot's order, so the ids follow that order. With
                // three children, the first gets id 1 and the last gets id 3. With no children,
                // nothing is passed on.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    // Storage of the key, value and id is left to the mixed-training helper rather
                    // than a Room database held in this class.
                    tablMixedTrainingSaveAndLoad.setValue(ds.getKey(),ds.getValue(String.class),id);
                    id = id + 1;
                }
                // Here the reference and listener are locals, not array slots. The callback
                // reaches the captured reference and detaches itself through this.
                mixed_plans_DR.removeEventListener(this);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        };
        // Only registers the listener. The plans arrive asynchronously, like the other loads
        // started from loadAll.
        mixed_plans_DR.addValueEventListener(mixed_plans_listener);
    }
}
