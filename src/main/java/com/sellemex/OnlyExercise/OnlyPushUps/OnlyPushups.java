/*
 * Main push-up screen. It loads the stored push-up results before the parent setup runs. If no
 * maximum is saved yet, it opens OnlyPushUpsFirst for a test; otherwise it builds the training
 * plan from the maximum and fills in the record, a results graph and the info texts. The start
 * button saves and moves to OnlyPushUpsTransition after a click animation. Back saves and returns
 * to the menu's training fragment when the closing animation ends.
 */
package com.sellemex.OnlyExercise.OnlyPushUps;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sellemex.Database.TablOnlyPushups.TablOnlyPushupsSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.OnlyExercise.Exercise;
import com.sellemex.OnlyExercise.OnlyGrafExer;
import com.sellemex.R;

public class OnlyPushups extends Exercise {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // SQL
        tablOnlyPushupsSaveAndLoad = new TablOnlyPushupsSaveAndLoad(this);
        // Loading runs before super.onCreate so that maxStr and max are already filled in when the
        // plan is set and the views are populated.
        loadForPushups();

        // An empty maxStr means no maximum is recorded. The test screen is started, but this
        // activity still goes through super.onCreate, and the same check below skips all view
        // setup.
        if(maxStr.equals("")){
            Intent intent = new Intent(this, OnlyPushUpsFirst.class);
            startActivity(intent);
        } else{
            setPlanTreiningPushUps(max);
        }

        super.onCreate(savedInstanceState);

        if(!maxStr.equals("")){


            setColorBtnDay(); // В exercise


            gifExercises.setBackgroundResource(R.drawable.backgroundpushups);

            tvTestDay.setText(getString(R.string.Do_as_many_pushups_as_you_can_at_one_time));

            tvMax.setText(getString(R.string.Record_Pushups) + String.valueOf(bestScore()));

        /* РОБОТ ГРАФИКА */
            OnlyGrafExer onlyGrafExer = new OnlyGrafExer(OnlyPushups.this, maxStr, maxStrDate, getString(R.string.Pushups), tvPoint);
            // The graph is built from the stored maxStr and maxStrDate strings and draws into
            // gvStatistics, using tvPoint for point details.
            onlyGrafExer.initGraph(gvStatistics);

            tvInfoExer.setText(R.string.Pushups_info);

            tvEasterEggs.setText(R.string.Easter_eggs_1);

            tvExercises.setText(getString(R.string.Pushups));
            tvExercises2.setText(getString(R.string.Pushups));
            tvExercises3.setText(getString(R.string.Pushups));
        }
    }



    public void onClickTrainingStart(View view){

        // The action runs in the animation's end listener, so a tap opens the next screen only
        // after the click animation finishes.
        Animation anim_click = AnimationUtils.loadAnimation(this,R.anim.click);

        anim_click.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {}

            @Override
            public void onAnimationRepeat(Animation arg0) {}

            @Override
            public void onAnimationEnd(Animation arg0) {

                // SQL
                saveForPushups();

                Intent intent = new Intent(OnlyPushups.this, OnlyPushUpsTransition.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
        });
        view.startAnimation(anim_click);
    }

    @Override
    public void onBackPressed() {
        animOnStop();

        // SQL
        saveForPushups();

        anim_close_fragment_training.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation arg0) {
            }
            @Override
            public void onAnimationEnd(Animation arg0) {
           /* СКРОЙ ВСЕ ЭЛЕМЕНТЫ, ЧТО БЫ НЕ ЛАГАЛО ИНТЕРФЕЙС ПРИ СЛЕДУЮЩЕЙ ЗАГРУЗКЕ ACTIVITY */
                svExercises.setVisibility(View.GONE);
                gifExercises.setVisibility(View.GONE);
                tvExercises.setVisibility(View.GONE);
                tvExercises2.setVisibility(View.GONE);
                tvExercises3.setVisibility(View.GONE);
                tvEasterEggs.setVisibility(View.GONE);
                ivEasterEggs.setVisibility(View.GONE);

                Intent intent = new Intent(getApplicationContext(), Menu.class);
                // This is the same menu extra that OnlyPushUpsFirst uses on back.
                intent.putExtra("setFragment", "Treining");
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
            @Override
            public void onAnimationRepeat(Animation arg0) {
            }
        });
    }
}
