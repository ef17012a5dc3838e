/*
 * Copies the signed-in user's locally stored training, profile and progress values into the
 * Firebase Realtime Database under a node keyed by the Google account id, and writes friendship
 * and competition entries between two user ids. The constructor captures the database root
 * reference, the last signed-in Google account and one save-and-load helper per local table.
 * saveAll then reads each helper and issues one setValue per field. All public write methods
 * except requestForCompetition end with a toast chosen by Instruments.isOnline. The writes are
 * issued before that check, so the toast reports connectivity, not the outcome of the write.
 */
package com.sellemex.Database;

import android.content.Context;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;

public class SaveDatabaseInFirebase {
    /**
     * Root reference of the default Firebase database; every path written below starts from it.
     */
    private DatabaseReference myRef;
    private TablProfileSaveAndLoad tablProfileSaveAndLoad;
    private TablProgressSaveAndLoad tablProgressSaveAndLoad;
    /**
     * Read once in the constructor and dereferenced for every path in saveInDatabase, so a Google
     * account must already be signed in when this object is built. getLastSignedInAccount returns
     * null when none is.
     */
    private GoogleSignInAccount account;
    private TablOnlyPushupsSaveAndLoad tablOnlyPushupsSaveAndLoad;
    private TablOnlyBodyliftSaveAndLoad tablOnlyBodyliftSaveAndLoad;
    private TablMixedTrainingSaveAndLoad tablMixedTrainingSaveAndLoad;
    private TablOnlySquatSaveAndLoad tablOnlySquatSaveAndLoad;

    private Context context;
    /**
     * All helpers share the given context. The account is read only here, so a sign-in that
     * happens after construction is not seen by this instance.
     */
    public SaveDatabaseInFirebase(Context context){
        this.context=context;
        myRef = FirebaseDatabase.getInstance().getReference();
        account = GoogleSignIn.getLastSignedInAccount(context);
        tablOnlyBodyliftSaveAndLoad=new TablOnlyBodyliftSaveAndLoad(context);
        tablOnlyPushupsSaveAndLoad=new TablOnlyPushupsSaveAndLoad(context);
        tablProfileSaveAndLoad=new TablProfileSaveAndLoad(context);
        tablProgressSaveAndLoad=new TablProgressSaveAndLoad(context);
        tablMixedTrainingSaveAndLoad=new TablMixedTrainingSaveAndLoad(context);
        tablOnlySquatSaveAndLoad=new TablOnlySquatSaveAndLoad(context);

    }
    /**
     * Public entry point for the full upload; it only delegates to saveInDatabase.
     */
    public void saveAll(){
        saveInDatabase();
    }

    /**
     * Each field goes to <accountId>/<section>/<key> with its own setValue. That replaces only
     * that child and leaves sibling keys under the same section as they are.
     */
    private void saveInDatabase() {
        // The three single-exercise sections, OnlyBodyLift, OnlyPushups and OnlySquat, use the
        // same five keys: Max_Str, Max_Str_Date and planDay1B to planDay3B. Each value is read
        // from the helper of the matching local table.
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyBodyLift")
                .child("Max_Str")
                .setValue(tablOnlyBodyliftSaveAndLoad.maxStrGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyBodyLift")
                .child("Max_Str_Date")
                .setValue(tablOnlyBodyliftSaveAndLoad.maxStrDateGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyBodyLift")
                .child("planDay1B")
                .setValue(tablOnlyBodyliftSaveAndLoad.planDay1BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyBodyLift")
                .child("planDay2B")
                .setValue(tablOnlyBodyliftSaveAndLoad.planDay2BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyBodyLift")
                .child("planDay3B")
                .setValue(tablOnlyBodyliftSaveAndLoad.planDay3BGet());

        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyPushups")
                .child("Max_Str")
                .setValue(tablOnlyPushupsSaveAndLoad.maxStrGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyPushups")
                .child("Max_Str_Date")
                .setValue(tablOnlyPushupsSaveAndLoad.maxStrDateGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyPushups")
                .child("planDay1B")
                .setValue(tablOnlyPushupsSaveAndLoad.planDay1BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyPushups")
                .child("planDay2B")
                .setValue(tablOnlyPushupsSaveAndLoad.planDay2BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlyPushups")
                .child("planDay3B")
                .setValue(tablOnlyPushupsSaveAndLoad.planDay3BGet());


        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlySquat")
                .child("Max_Str")
                .setValue(tablOnlySquatSaveAndLoad.maxStrGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlySquat")
                .child("Max_Str_Date")
                .setValue(tablOnlySquatSaveAndLoad.maxStrDateGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlySquat")
                .child("planDay1B")
                .setValue(tablOnlySquatSaveAndLoad.planDay1BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlySquat")
                .child("planDay2B")
                .setValue(tablOnlySquatSaveAndLoad.planDay2BGet());
        myRef
                .child(account.getId())
                .child("Training")
                .child("OnlySquat")
                .child("planDay3B")
                .setValue(tablOnlySquatSaveAndLoad.planDay3BGet());

        // Profile keys are written one at a time, so other children of Profile are kept. These
        // include the Friends and Request_for_friendship nodes that the methods below write.
        myRef
                .child(account.getId())
                .child("Profile")
                .child("Name")
                .setValue(tablProfileSaveAndLoad.nameGet());
        myRef
                .child(account.getId())
                .child("Profile")
                .child("URL_Avatar")
                .setValue(tablProfileSaveAndLoad.urlAvatarGet());
        myRef
                .child(account.getId())
                .child("Profile")
                .child("Level")
                .setValue(tablProfileSaveAndLoad.levelGet());


        // Progress totals and the Victory value come from the progress table helper.
        myRef
                .child(account.getId())
                .child("Progress")
                .child("All_Pushups")
                .setValue(tablProgressSaveAndLoad.allPushupsGet());
        myRef
                .child(account.getId())
                .child("Progress")
                .child("All_Bodylift")
                .setValue(tablProgressSaveAndLoad.allBodyliftGet());
        myRef
                .child(account.getId())
                .child("Progress")
                .child("All_Squats")
                .setValue(tablProgressSaveAndLoad.allSquatsGet());
        myRef
                .child(account.getId())
                .child("Progress")
                .child("Victory")
                .setValue(tablProgressSaveAndLoad.victoryGet());


        // The whole Mixed_plans node is removed before the loop rewrites it, so afterwards it
        // holds only the plans currently in the local table. Writes from one Firebase client are
        // applied in the order issued, so the removal lands first.
        myRef
                .child(account.getId())
                .child("Training")
                .child("Mixed_plans")
                .removeValue();
        // Index i pairs getAllName() with getAllId(), so both lists must have the same length and
        // order. Plans are keyed by name: two plans with the same name end up as one child, and
        // the later index wins. Each name must also be a valid Firebase key.
        for(int i=0;i<tablMixedTrainingSaveAndLoad.getAllId().size();i++){
            myRef
                    .child(account.getId())
                    .child("Training")
                    .child("Mixed_plans")
                    .child(tablMixedTrainingSaveAndLoad.getAllName().get(i).toString())
                    .setValue(tablMixedTrainingSaveAndLoad.getValue((Long) tablMixedTrainingSaveAndLoad.getAllId().get(i)));
        }



        // Only connectivity is checked here. The writes above are already queued, and the Firebase
        // client holds them locally until a connection exists.
        if (!Instruments.isOnline(context)){
            Toast.makeText(context, context.getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(context, context.getString(R.string.Saved_to_the_cloud), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Sets id_my/Profile/Friends/id_friend to friend_name and touches only the caller's own node;
     * the entry under the friend's id is left as is.
     */
    public void deleteFriend(String id_friend,String id_my,String friend_name){
        myRef
                .child(id_my)
                .child("Profile")
                .child("Friends")
                .child(id_friend)
                .setValue(friend_name);
        if (!Instruments.isOnline(context)){
            Toast.makeText(context, context.getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(context, context.getString(R.string.Removed), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes into the other user's Request_for_friendship node, keyed by the sender's id with the
     * sender's name as the value. Repeated requests from one sender therefore overwrite a single
     * entry.
     */
    public void requestForFriendship(String id_friend,String id_my,String my_name){
        myRef
                .child(id_friend)
                .child("Profile")
                .child("Request_for_friendship")
                .child(id_my)
                .setValue(my_name);
        if (!Instruments.isOnline(context)){
            Toast.makeText(context, context.getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(context, context.getString(R.string.Friend_request_sent), Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Clears the friend's whole Request_for_Competition node before adding this one, so afterwards
     * that node holds only this sender's entry. Unlike the other writers, this method shows no
     * toast.
     */
    public void requestForCompetition(String id_friend,String id_my,String infoTraining){
        myRef
                .child(id_friend)
                .child("Training")
                .child("CompetitionOnline")
                .child("Request_for_Competition")
                .removeValue();
        myRef
                .child(id_friend)
                .child("Training")
                .child("CompetitionOnline")
                .child("Request_for_Competition")
                .child(id_my)
                .setValue(infoTraining);

    }
    /**
     * Writes the link in both directions: each user stores the other's name under the other's id.
     */
    public void addFriend(String my_id,String friend_id,String my_name,String friends_name){
        myRef
                .child(my_id)
                .child("Profile")
                .child("Friends")
                .child(friend_id)
                .setValue(friends_name);

        myRef
                .child(friend_id)
                .child("Profile")
                .child("Friends")
                .child(my_id)
                .setValue(my_name);
        if (!Instruments.isOnline(context)){
            Toast.makeText(context, context.getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
        }else{
            Toast.makeText(context, context.getString(R.string.You_have_a_new_friend), Toast.LENGTH_LONG).show();
        }

    }
}
