/*
 * Shows the result of a finished online match and records it. onCreate deletes the user's
 * CompetitionOnline node, reads both scores, the friend's name and avatar and the exercise code
 * from the Intent, and shows them. setWonOrLost picks the banner from the scores, and
 * addRepetitionsToProgress adds the user's score to that exercise's total. Both change the local
 * progress only on the first creation, and saveAll is called after them. The card fades in 300 ms
 * after onStart, and the next button or back fades it out and returns to
 * CompetitionsCreateOrParticipate.
 */
package com.sellemex.OnlineCompetitions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.FirebaseDatabase;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;

public class TheEndCompetition extends AppCompatActivity {

    LinearLayout llTheEndCompetition;
    ImageView ivMyAvatar, ivFiendAvatar, ivNext;
    TextView tvWonOrLost, tvNameMy, tvNameFriend, tvMyScore, tvFriendScore;
    SaveDatabaseInFirebase saveDatabaseInFirebase;
    TablProfileSaveAndLoad tablProfileSaveAndLoad;
    TablProgressSaveAndLoad tablProgressSaveAndLoad;
    GoogleSignInAccount account;
    String nameFriend, urlAvatarFriend, urlAvatarMy, scoreFiend, scoreMy, exercise;
    /**
     * Set by onBackPressed and started by animOnStop when the fade-out ends.
     */
    Intent intent;
    // The result comes from the Intent, which a recreated screen gets again: only the first
    // creation counts it.
    boolean firstCreate;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.the_end_competition);

        account = GoogleSignIn.getLastSignedInAccount(this);
        // savedInstanceState is null only on a fresh start, not when the activity is recreated,
        // for example after a configuration change.
        firstCreate = savedInstanceState == null;

        llTheEndCompetition = (LinearLayout) findViewById(R.id.llTheEndCompetition);
        ivMyAvatar = (ImageView) findViewById(R.id.ivMyAvatar);
        ivFiendAvatar = (ImageView) findViewById(R.id.ivFiendAvatar);
        tvWonOrLost = (TextView) findViewById(R.id.tvWonOrLost);
        tvNameMy = (TextView) findViewById(R.id.tvNameMy);
        tvNameFriend = (TextView) findViewById(R.id.tvNameFriend);
        tvMyScore = (TextView) findViewById(R.id.tvMyScore);
        tvFriendScore = (TextView) findViewById(R.id.tvFriendScore);
        ivNext = (ImageView) findViewById(R.id.ivNextTheEndCompetition);

        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(this);
        tablProgressSaveAndLoad = new TablProgressSaveAndLoad(this);

        saveDatabaseInFirebase = new SaveDatabaseInFirebase(this);

        // Removes this user's whole CompetitionOnline node, with every child under it, so a new
        // match starts from an empty node.
        clearFirebase();


        // Both scores must be integer strings, because setWonOrLost and addRepetitionsToProgress
        // parse them with Integer.valueOf, which throws NumberFormatException otherwise.
        scoreFiend = getIntent().getStringExtra("scoreFiend");
        scoreMy = getIntent().getStringExtra("scoreMy");
        urlAvatarFriend = getIntent().getStringExtra("urlAvatarFriend");
        urlAvatarMy = getIntent().getStringExtra("urlAvatarMy");
        nameFriend = getIntent().getStringExtra("nameFriend");
        exercise = getIntent().getStringExtra("exercise");

        tvFriendScore.setText(scoreFiend);
        tvMyScore.setText(scoreMy);
        tvNameMy.setText(tablProfileSaveAndLoad.nameGet());
        tvNameFriend.setText(nameFriend);
        Instruments.loadImage(urlAvatarFriend, ivFiendAvatar);
        // The user's own name and avatar come from the local profile table, not from the Intent.
        Instruments.loadImage(tablProfileSaveAndLoad.urlAvatarGet(), ivMyAvatar);
        // Both setWonOrLost and addRepetitionsToProgress run in onCreate. If the activity is
        // recreated, the result is shown again, but the win and the repetitions are counted only
        // on the first creation.
        setWonOrLost();

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Guarded like the win count in setWonOrLost, so a recreated screen does not add the same
        // score twice.
        if (firstCreate)
            addRepetitionsToProgress();
        // Runs on every creation, after the local counters have been changed.
        saveDatabaseInFirebase.saveAll();
    }

    private void animOnStart(){
        llTheEndCompetition.setVisibility(View.VISIBLE);
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_from0_to100_1000mlsec);
        llTheEndCompetition.startAnimation(animation);
    }

    /**
     * The Intent is started in onAnimationEnd, so onBackPressed sets it first; the card stays gone
     * while the next screen opens.
     */
    private void animOnStop(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.alpha_from100_to0_500mlsec);
        llTheEndCompetition.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                llTheEndCompetition.setVisibility(View.GONE);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec,R.anim.alpha_from100_to0_250mlsec);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Example: with a pushup total of 100 and scoreMy 15, code 0 stores 115. Codes other than 0, 1
     * and 2 change nothing, and a null code throws NullPointerException from the switch.
     */
    private void addRepetitionsToProgress(){
        switch (exercise){
            case ("0"):{
                tablProgressSaveAndLoad.allPushupsSet(Integer.valueOf(tablProgressSaveAndLoad.allPushupsGet()) + Integer.valueOf(scoreMy));
            }break;
            case ("1"):{
                tablProgressSaveAndLoad.allBodyliftSet(Integer.valueOf(tablProgressSaveAndLoad.allBodyliftGet()) + Integer.valueOf(scoreMy));
            }break;
            case ("2"):{
                tablProgressSaveAndLoad.allSquatsSet(Integer.valueOf(tablProgressSaveAndLoad.allSquatsGet()) + Integer.valueOf(scoreMy));
            }break;
        }
    }

    private void clearFirebase(){
          /* Удаление соревнований из Firebase */
        FirebaseDatabase.getInstance().getReference().child(account.getId()).child("Training").child("CompetitionOnline").removeValue();
    }

    private void setWonOrLost(){
        // Example: scoreMy 12 against scoreFiend 9 shows Won on a green card and, on first
        // creation, adds one to the win count; 9 against 9 gives Draw, and 12 against 15 gives
        // Lost.
        if(Integer.valueOf(scoreFiend) < Integer.valueOf(scoreMy)){
            tvWonOrLost.setText(getString(R.string.Won));
            llTheEndCompetition.setBackgroundResource(R.drawable.cardview_green);;
            if (firstCreate)
                tablProgressSaveAndLoad.victorySet(Integer.valueOf(tablProgressSaveAndLoad.victoryGet()) + 1);
        }else if(Integer.valueOf(scoreFiend).equals(Integer.valueOf(scoreMy))){
            // Reached when equals finds the two values the same; == on two Integer objects would
            // compare identity, which fails outside the cached range of small values.
            tvWonOrLost.setText(getString(R.string.Draw));
            llTheEndCompetition.setBackgroundResource(R.drawable.cardview_blue);;
        }else if(Integer.valueOf(scoreFiend) > Integer.valueOf(scoreMy)) {
            // Draws and losses leave the win count unchanged.
            tvWonOrLost.setText(getString(R.string.Lost));
            llTheEndCompetition.setBackgroundResource(R.drawable.cardview_red);;
        }

    }

    @Override
    public void onBackPressed() {
        intent = new Intent(getApplicationContext(), CompetitionsCreateOrParticipate.class);
        // CLEAR_TOP replaces the CompetitionsCreateOrParticipate below and closes the match's
        // screens above it, so the back stack does not grow with each match.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        animOnStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // INVISIBLE keeps the card's space in the layout while it waits for the delayed fade-in.
        llTheEndCompetition.setVisibility(View.INVISIBLE);
        // Handler() binds to the looper of the calling thread, here the main thread, so
        // animOnStart runs there after 300 ms.
        new Handler().postDelayed(new Runnable() {
            public void run() {
                animOnStart();
            }
        }, 300);

    }

}
