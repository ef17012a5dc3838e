/*
 * Shows an incoming online-match invitation on a card and lets the user accept or decline it.
 * onCreate hides the buttons and listens on the user's Request_for_Competition node. The first
 * snapshot with a String child fills the match fields, swaps the card text and starts a one-shot
 * read of the friend's avatar URL. Accepting writes the user's id into the friend's
 * ResponseRequest node and, after the card slides out, opens OnlineTransition with the match
 * fields as extras. Declining or pressing back slides the card out and returns to
 * CompetitionsCreateOrParticipate. The intent field carries the next screen from these handlers to
 * animOnStop, which starts it.
 */
package com.sellemex.OnlineCompetitions;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Instruments;
import com.sellemex.R;

public class TakePartInCompetitions extends AppCompatActivity {

    /**
     * Needs a signed-in account, because its id is the root key of the user's data in Firebase; a
     * null account fails at the first getId call.
     */
    GoogleSignInAccount account;
    LinearLayout llTakePartInCompetitions;
    ImageView ivClear, ivАccept;
    TextView tvTakePartInCompetitions;
    ProgressBar pbTakePartInCompetitions;
    /**
     * Parsed from the invitation; urlAvatarFriend stays null until the avatar read returns.
     */
    String exercise, seconds, minutes, idFriend, nameFriend, urlAvatarFriend;
    DatabaseReference newRequestForCompetitionDR;
    ValueEventListener newRequestForCompetitionListener;
    /**
     * Set by goOnlineTransition or onBackPressed and started by animOnStop when the slide-out
     * ends.
     */
    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_part_in_competitions);

        account = GoogleSignIn.getLastSignedInAccount(this);

        llTakePartInCompetitions = (LinearLayout) findViewById(R.id.llTakePartInCompetitions);
        ivClear = (ImageView) findViewById(R.id.ivClear);
        ivАccept = (ImageView) findViewById(R.id.ivАccept);
        tvTakePartInCompetitions = (TextView) findViewById(R.id.tvTakePartInCompetitions);
        pbTakePartInCompetitions = (ProgressBar) findViewById(R.id.pbTakePartInCompetitions);

            // The buttons stay hidden until an invitation is on the card, so accept cannot run
            // while the match fields are still null.
            ivClear.setVisibility(View.GONE);
            ivАccept.setVisibility(View.GONE);

        loadNewRequestForCompetition();

        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    onBackPressed();
            }
        });

        ivАccept.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                                    /* возвращаем Friend Firebase что ответили на соревнование*/
                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
                // The friend's id is the key of the invitation child; the value written is this
                // user's own id.
                myRef.child(idFriend).child("Training").child("CompetitionOnline").child("ResponseRequest").setValue(account.getId());

                // urlAvatarFriend is passed as it stands, so it is null if the avatar read has not
                // returned yet.
                goOnlineTransition();
            }
        });

    }

    private void animOnStart(){
        llTakePartInCompetitions.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_right_in);
        llTakePartInCompetitions.startAnimation(animation);
    }

    /**
     * The Intent is started in onAnimationEnd, so the caller must set it first; the card is hidden
     * while the next screen opens.
     */
    private void animOnStop(){
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_right_out);
        llTakePartInCompetitions.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                llTakePartInCompetitions.setVisibility(View.GONE);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec,R.anim.alpha_from100_to0_250mlsec);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    // подгружаем Friend Firebase
    private void loadNewRequestForCompetition(){
        // Listens on the user's own Request_for_Competition node. The code takes each child key as
        // a friend id and each value as name, exercise code, seconds and minutes joined by two
        // slashes.
        newRequestForCompetitionDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("CompetitionOnline").child("Request_for_Competition");

        newRequestForCompetitionListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child with a String value overwrites the fields and runs changeCard again,
                // so with several invitations the last one read stays in the fields.
                for(DataSnapshot ds: dataSnapshot.getChildren()){
                    if (ds.getValue(String.class) != null) {
                        // Example: Name//0//30//1 gives nameFriend Name, exercise 0, seconds 30
                        // and minutes 1. A value with fewer than four parts throws
                        // ArrayIndexOutOfBoundsException.
                        String[] infoTraining = ds.getValue(String.class).split("//");
                        idFriend = ds.getKey();
                        nameFriend = infoTraining[0];
                        exercise = infoTraining[1];
                        seconds = infoTraining[2];
                        minutes = infoTraining[3];
                        changeCard();
                        loadUrlAvatarFriends(idFriend);
                        // Removing the listener here makes this a single read, so deleting the
                        // node in changeCard does not fire it again with an empty snapshot.
                        newRequestForCompetitionDR.removeEventListener(newRequestForCompetitionListener);
                    }
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
        newRequestForCompetitionDR.addValueEventListener(newRequestForCompetitionListener);
    }

    // Смена информации в карточке
    private void changeCard(){
        // The card slides out, its text is swapped while it is hidden, and it slides back in.
        // clearAnimation drops the entry slide from onResume if that is still running.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.translate_right_out);
        llTakePartInCompetitions.clearAnimation();
        llTakePartInCompetitions.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {
                Log.d("test", "ok2 ");
                llTakePartInCompetitions.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.translate_right_in));
                // seconds must be an integer string, or Integer.valueOf throws
                // NumberFormatException; exercisesFilter turns the exercise code into its label.
                tvTakePartInCompetitions.setText(getString(R.string.Invitation_from) + nameFriend + "\n" + getString(R.string.упражнение) + ": " + exercisesFilter(exercise)+ "\n " + getString(R.string.Time) + ": " + minutes + ":" + Instruments.plusZero(Integer.valueOf(seconds)));
                ivClear.setVisibility(View.VISIBLE);
                ivАccept.setVisibility(View.VISIBLE);
                pbTakePartInCompetitions.setVisibility(View.GONE);

                    /* удаляем Request_for_Competition в Firebase */
                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
                // The invitation is deleted only once it is shown. The parsed values stay in the
                // fields, and the listener is already removed, so the deletion is not read back.
                myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("Request_for_Competition").removeValue();

            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Maps codes 0, 1 and 2 to their labels. Any other code gives an empty string, and a null code
     * throws NullPointerException from the switch.
     */
    private String exercisesFilter(String exercise){
        switch (exercise) {
            case "0":
                return getString(R.string.Pushups);
            case "1":
                return getString(R.string.BodyLift);
            case "2":
                return getString(R.string.Squats);
        }
        return "";
    }

    // Переходим на OnlineTransition
    private void goOnlineTransition(){
        // The extras use the keys OnlineTransition reads in onCreate. The screen opens only when
        // animOnStop's slide-out ends, and this activity is not finished, so it stays below.
        intent = new Intent(this, OnlineTransition.class);
        intent.putExtra("Exercise", exercise);
        intent.putExtra("Seconds", seconds);
        intent.putExtra("Minutes", minutes);
        intent.putExtra("IDFriend", idFriend);
        intent.putExtra("nameFriend", nameFriend);
        intent.putExtra("urlAvatarFriend", urlAvatarFriend);
        animOnStop();
    }

    @Override
    public void onBackPressed() {
       intent = new Intent(this, CompetitionsCreateOrParticipate.class);
       // CLEAR_TOP replaces the CompetitionsCreateOrParticipate below and closes this screen, so
       // going back and forth does not stack more screens.
       intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        animOnStop();
    }

    // Подгружаем аватар друга
    private void loadUrlAvatarFriends(final String IDFriend){
        // Reads the friend's Profile/URL_Avatar once, because the listener removes itself on its
        // first value.
        final DatabaseReference  urlAvatarFriendDR = FirebaseDatabase.getInstance().getReference(IDFriend).child("Profile").child("URL_Avatar");

        // A one-element array lets the anonymous listener refer to itself, since a local variable
        // cannot be used inside its own initializer.
        final ValueEventListener[] urlAvatarFriendListener = new ValueEventListener[1];
        urlAvatarFriendListener[0] = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String  URLAvatar = dataSnapshot.getValue(String.class);
                try{
                    // A missing avatar is stored as null and passed on unchanged.
                    urlAvatarFriend = URLAvatar;
                    urlAvatarFriendDR.removeEventListener(urlAvatarFriendListener[0]);
                } catch (NullPointerException e) {}
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) { }
        };
        urlAvatarFriendDR.addValueEventListener(urlAvatarFriendListener[0]);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hiding the card first lets animOnStart slide it in on every resume, including a return
        // from OnlineTransition.
        llTakePartInCompetitions.setVisibility(View.GONE);
        animOnStart();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // With no invitation shown the listener is still waiting; a dead screen must not take the
        // next one.
        newRequestForCompetitionDR.removeEventListener(newRequestForCompetitionListener);
    }

}
