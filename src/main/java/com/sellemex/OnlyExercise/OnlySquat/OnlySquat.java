/*
 * Serves as the squat exercise screen. It reads the saved squat record through a
 * TablOnlySquatSaveAndLoad store; with no record yet, it sends the user to OnlySquatsFirst for a
 * first test. With a record, it builds the training plan from it and fills the inherited views
 * with the squat picture, texts, best score and a graph of the saved values. The start button
 * saves and moves on to OnlySquatsTransition, while back saves and returns to the Menu's training
 * fragment once the close animation ends.
 */
package com.sellemex.OnlyExercise.OnlySquat;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sellemex.Database.TablOnlySquat.TablOnlySquatSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.OnlyExercise.Exercise;
import com.sellemex.OnlyExercise.OnlyGrafExer;
import com.sellemex.R;

public class OnlySquat extends Exercise{

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The store is created and loaded before super.onCreate, so the values read by
        // loadForSquats are in place before the base activity is set up.
        tablOnlySquatSaveAndLoad = new TablOnlySquatSaveAndLoad(this);
        loadForSquats();

        // An empty maxStr means no record is stored: the test screen is launched instead of a plan
        // being built, and the same check below skips the view setup.
        if(maxStr.equals(""))startActivity(new Intent(this, OnlySquatsFirst.class));
        else setPlanTreiningSquats(max);

        super.onCreate(savedInstanceState);


        // Guarded by the same empty-record check, so the views are only filled when a plan was
        // built from max.
        if(!maxStr.equals("")){

            //цвет кнопки дня тренировки
            setColorBtnDay();
            //картинка для занятия
            gifExercises.setBackgroundResource(R.drawable.backgroundsquats);
            //общие данные про упражнение
            tvTestDay.setText(getString(R.string.Do_as_many_squats_as_you_can_at_one_time));
            tvMax.setText(getString(R.string.Record_squats) + String.valueOf(bestScore()));

            new OnlyGrafExer(this, maxStr, maxStrDate, getString(R.string.Squats), tvPoint).initGraph(gvStatistics);

            //информация об упражнение
            tvInfoExer.setText(getString(R.string.Squats_info));
            //пасхалка
            tvEasterEggs.setText(getText(R.string.Easter_eggs_3));

            tvExercises.setText(getString(R.string.Squats));
            tvExercises2.setText(getString(R.string.Squats));
            tvExercises3.setText(getString(R.string.Squats));
        }
    }

    public void onClickTrainingStart(final View v){
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.click);
        anim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationEnd(Animation animation){
                // Saving waits for the click animation to end, so it happens right as the screen
                // is left.
                saveForSquats();
                Intent intent = new Intent(OnlySquat.this, OnlySquatsTransition.class);
                startActivity(intent);
                OnlySquat.this.overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}

            @Override
            public void onAnimationStart(Animation animation) {}
        });
        v.startAnimation(anim);
    }

    @Override
    public void onBackPressed(){

        animOnStop();
        // Back does not call super, so the default back handling never runs; the activity saves
        // and leaves for the Menu through the close animation's end callback instead.
        saveForSquats();

        anim_close_fragment_training.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation) {
                svExercises.setVisibility(View.GONE);
                gifExercises.setVisibility(View.GONE);
                tvExercises.setVisibility(View.GONE);
                tvExercises2.setVisibility(View.GONE);
                tvExercises3.setVisibility(View.GONE);
                tvEasterEggs.setVisibility(View.GONE);
                ivEasterEggs.setVisibility(View.GONE);
                Intent i = new Intent(getApplicationContext(), Menu.class);
                // The "Treining" value under "setFragment" is what routes the return to the
                // training part of Menu.
                i.putExtra("setFragment", "Treining");
                OnlySquat.this.startActivity(i);
                OnlySquat.this.overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
}
