/*
 * Shows the bodylift exercise screen once a record exists, and sends first-time users to
 * OnlyBodyLiftFirst. onCreate loads the saved bodylift data. It then either opens the first-time
 * screen or builds the training plan from the stored maximum. The record, graph and text views are
 * filled only when a record was found. Starting a training and pressing back both save the data
 * through the inherited saveForBodylift before moving on to OnlyBodyLiftTransition or the Menu.
 */
package com.sellemex.OnlyExercise.OnlyBodyLift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sellemex.Database.TablOnlyBodylift.TablOnlyBodyliftSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.OnlyExercise.Exercise;
import com.sellemex.OnlyExercise.OnlyGrafExer;
import com.sellemex.R;

public class OnlyBodyLift extends Exercise {

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The table helper and the load run before super.onCreate, so maxStr and max are already
        // set when the base activity is created.
        tablOnlyBodyliftSaveAndLoad = new TablOnlyBodyliftSaveAndLoad(this);

        // load
        loadForBodylift();

        // если рекорд есть то загружается старая тренировка если нет то first
        if (maxStr.equals("")) {
            startActivity(new Intent(this, OnlyBodyLiftFirst.class));
        } else {
            // The plan is derived from the numeric maximum, not from the string form.
            setPlanTreiningBodyLift(max);
        }
        super.onCreate(savedInstanceState);

        // функции только при наличии рекорда
        if (maxStr.equals("") == false) {

            setColorBtnDay();
            gifExercises.setBackgroundResource(R.drawable.backgroundbodylift);

            // The label is followed by bestScore(), not by maxStr, so the shown record comes from
            // that method's result.
            tvMax.setText(getString(R.string.Record_bodylift) + String.valueOf(bestScore()));
            tvTestDay.setText(getString(R.string.Do_as_many_bodylift_as_you_can_at_one_time));

            // graf
            OnlyGrafExer onlyGrafExer = new OnlyGrafExer(this, maxStr, maxStrDate, getString(R.string.BodyLift), tvPoint);
            onlyGrafExer.initGraph(gvStatistics);

            tvInfoExer.setText(R.string.Bodylift_info);

            //EasterEggs
            tvEasterEggs.setText(R.string.Easter_eggs_2);

            tvExercises.setText(getString(R.string.BodyLift));
            tvExercises2.setText(getString(R.string.BodyLift));
            tvExercises3.setText(getString(R.string.BodyLift));
        }
    }

    // старт тренировки
    public void onClickTrainingStart(View view) {
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.click);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // save
                saveForBodylift();

                Intent intent = new Intent(OnlyBodyLift.this, OnlyBodyLiftTransition.class);
                startActivity(intent);
                // Both transition animations are 250 ms alpha fades, giving a crossfade between
                // screens.
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        view.startAnimation(anim);
    }

    // обратно в меню тренировки
    @Override
    public void onBackPressed() {
        animOnStop();

        // save
        saveForBodylift();

        // The listener is attached to the close animation used by animOnStop. The exercise views
        // are hidden only when that animation ends.
        anim_close_fragment_training.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                svExercises.setVisibility(View.GONE);
                gifExercises.setVisibility(View.GONE);
                tvExercises.setVisibility(View.GONE);
                tvExercises2.setVisibility(View.GONE);
                tvExercises3.setVisibility(View.GONE);
                tvEasterEggs.setVisibility(View.GONE);
                ivEasterEggs.setVisibility(View.GONE);

                Intent intent = new Intent(getApplicationContext(), Menu.class);
                // The "setFragment" extra tells Menu to open its "Treining" fragment instead of
                // its default one.
                intent.putExtra("setFragment", "Treining");
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }
}
