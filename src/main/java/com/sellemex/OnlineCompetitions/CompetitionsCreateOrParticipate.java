/*
 * Shows two choices, create an online competition or take part in one, and moves between screens
 * with slide animations. On every resume the views are hidden and slid in 300 ms later. A tap
 * stores the target Intent in the shared field intent and runs animOnStop, whose end listener
 * starts that Intent, so intent must be set before animOnStop is called. onStart deletes the
 * confirmation and MyScore values under the user's Training/CompetitionOnline node in Firebase,
 * keyed by the Google account id. Back takes the same exit path to Menu.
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
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

public class CompetitionsCreateOrParticipate extends AppCompatActivity {
    GoogleSignInAccount account;

    ImageView ivPost_1;
    ImageView ivPost_2;
    TextView tvCreateСompetition;
    TextView tvParticipateСompetition;
    TextView tvСompetition;

    Intent intent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.competitions_create_or_participate);

        // Null when no Google account is signed in. onStart then throws a NullPointerException on
        // getId, and it is caught there.
        account = GoogleSignIn.getLastSignedInAccount(this);

        tvCreateСompetition =  findViewById(R.id.tvCreateСompetition);
        tvParticipateСompetition =  findViewById(R.id.tvParticipateСompetition);

        tvСompetition = findViewById(R.id.tvСompetition);

        ivPost_1 = findViewById(R.id.ivPost_1);
        ivPost_2 = findViewById(R.id.ivPost_2);

        onClickTv();
    }

    private void animOnStart(){
        ivPost_1.setVisibility(View.VISIBLE);
        ivPost_2.setVisibility(View.VISIBLE);
        tvСompetition.setVisibility(View.VISIBLE);
        tvCreateСompetition.setVisibility(View.VISIBLE);
        tvParticipateСompetition.setVisibility(View.VISIBLE);

        // Each call loads its own Animation, so the five views animate independently; the post and
        // label on each side share a direction.
        ivPost_1.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_left_in));
        tvCreateСompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_left_in));
        ivPost_2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_in));
        tvParticipateСompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_in));
        tvСompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_from0_to100_1000mlsec));
    }
    private void animOnStop(){
        // One Animation object drives both ivPost_1 and tvCreateСompetition. Only this one gets a
        // listener, so its end is the single point where the next screen is opened.
        Animation animationtvCreateСompetition = AnimationUtils.loadAnimation(this, R.anim.translate_left_out);
        ivPost_1.startAnimation(animationtvCreateСompetition);
        tvCreateСompetition.startAnimation(animationtvCreateСompetition);

        // Registered just after startAnimation. The animation begins on a later drawn frame, so
        // the end callback still fires.
        animationtvCreateСompetition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {

                // All views stay gone until the next onResume slides them back in, so returning to
                // this screen does not show them before the entry animation.
                ivPost_1.setVisibility(View.GONE);
                ivPost_2.setVisibility(View.GONE);
                tvСompetition.setVisibility(View.GONE);
                tvCreateСompetition.setVisibility(View.GONE);
                tvParticipateСompetition.setVisibility(View.GONE);

                startActivity(intent);
                // The new screen fades in over 250 ms while this one fades out.
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });

        ivPost_2.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_out));
        tvParticipateСompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_out));

        tvСompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.alpha_from100_to0_500mlsec));
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Hiding first and animating 300 ms later makes the views appear only through the
        // slide-in, not as a flash of the finished layout.
        ivPost_1.setVisibility(View.GONE);
        ivPost_2.setVisibility(View.GONE);
        tvСompetition.setVisibility(View.GONE);
        tvCreateСompetition.setVisibility(View.GONE);
        tvParticipateСompetition.setVisibility(View.GONE);
        // The Handler runs on the main thread, so animOnStart touches views on the thread that
        // owns them.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animOnStart();
            }
        }, 300);
    }

    private void onClickTv(){

        tvCreateСompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only stored here; the screen opens when the exit animation in animOnStop ends.
                intent = new Intent(getApplicationContext(), OnlineCompetitionSettings.class);
                animOnStop();
            }
        });
        tvParticipateСompetition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(getApplicationContext(), TakePartInCompetitions.class);
                animOnStop();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs each time the screen becomes visible. With no signed-in account, the
        // NullPointerException from account.getId() skips both deletions.
        try {
            DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
            // Path under the root: <account id>/Training/CompetitionOnline/confirmation, and
            // MyScore beside it.
            myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("confirmation").removeValue();
            myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("MyScore").removeValue();
        }catch (NullPointerException e){}
    }

    @Override
    public void onBackPressed() {
        // Back goes to Menu on the "Treining" fragment through the exit animation. CLEAR_TOP
        // replaces the Menu below and closes this screen, so going back and forth does not stack
        // more screens.
        intent = new Intent(getApplicationContext(), Menu.class);
        intent.putExtra("setFragment", "Treining");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        animOnStop();
    }
}
