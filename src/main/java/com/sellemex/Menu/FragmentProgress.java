/*
 * Shows medal progress for push-ups, body lifts and squats. Lifetime totals come from the local
 * progress table. The three medals unlock at 1000, 10000 and 100000 repetitions. setProgress
 * points the shared view fields at one exercise's views and then calls update_UI, once per
 * exercise, so each setId call must come before its update_UI. update_UI blocks unearned medals,
 * fills or hides the progress bars and sets click listeners. A click opens a dialog, built by
 * onClickMedal, that reports the medal as earned or states how many repetitions remain, with the
 * medal bobbing in a loop.
 */
package com.sellemex.Menu;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sellemex.Database.TablProgress.TablProgressSaveAndLoad;
import com.sellemex.R;
import com.sellemex.Speak;

public class FragmentProgress extends Fragment {


    //Глобальные переменные
    ImageView ivBronze, ivSilver, ivGold;
    /**
     * These fields are overwritten for each exercise by setIdPushups, setIdBodylift and
     * setIdSquats and end up pointing at the squat views.
     */
    ProgressBar pbBronze, pbSilver, pbGold;
    TextView tvN;
    int allPushups, allBodylift, allSquats;
    TablProgressSaveAndLoad tablProgressSaveAndLoad;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Для доступа в таблицу progress
        tablProgressSaveAndLoad = new TablProgressSaveAndLoad(getContext());

        // Totals must be loaded before setProgress because update_UI reads them.
        loadProgress();

        View v = inflater.inflate(R.layout.fragment_progress, container, false);


        setProgress(v);

        return v;
    }

    private void setProgress(View v) {
        //Показываем прогресс по каждому упражнению
        setIdPushups(v);
        update_UI(allPushups, R.drawable.pushups_png);

        setIdBodylift(v);
        update_UI(allBodylift, R.drawable.bodylift_png);

        setIdSquats(v);
        update_UI(allSquats, R.drawable.squats_png);

    }

    /**
     * The listeners capture the final parameters, not the shared fields, so each exercise's medals
     * keep its own total and icon after the fields move on to the next exercise.
     */
    private void update_UI(final int all_exercises, final int resources_medal_exer) {

        //Заблокированые медали
        if (all_exercises < 100000) {
            ivGold.setImageResource(R.drawable.block);
            if (all_exercises < 10000) {
                ivSilver.setImageResource(R.drawable.block);
                if (all_exercises < 1000) {
                    ivBronze.setImageResource(R.drawable.block);
                }
            }
        }

        //Скрываем заполненные progressBar
        if (all_exercises / 10 >= 100)
                    pbBronze.setVisibility(View.GONE);

        if (all_exercises / 100 >= 100)
                    pbSilver.setVisibility(View.GONE);

        if (all_exercises / 1000 >= 100)
                    pbGold.setVisibility(View.GONE);

        tvN.setText(Integer.toString(all_exercises));
        pbBronze.setProgress(all_exercises / 10);
        pbGold.setProgress(all_exercises / 1000);
        pbSilver.setProgress(all_exercises / 100);

        //Обработчики нажатия на медали
        ivGold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each medal click passes its tier in thousands as a string ("100", "10" or "1").
                // The dialog shows it with a K suffix and uses it to compute the remaining count.
                if (all_exercises < 100000)
                    onClickMedal(R.drawable.block, "100", R.drawable.medal_fon_false, false, all_exercises, resources_medal_exer);
                else
                    onClickMedal(R.drawable.gold, "100", R.drawable.medal_fon_true, true, all_exercises, resources_medal_exer);
            }
        });

        ivSilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (all_exercises < 10000)
                    onClickMedal(R.drawable.block, "10", R.drawable.medal_fon_false, false, all_exercises, resources_medal_exer);
                else
                    onClickMedal(R.drawable.silver, "10", R.drawable.medal_fon_true, true, all_exercises, resources_medal_exer);
            }
        });

        ivBronze.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (all_exercises < 1000)
                    onClickMedal(R.drawable.block, "1", R.drawable.medal_fon_false, false, all_exercises, resources_medal_exer);
                else
                    onClickMedal(R.drawable.bronze, "1", R.drawable.medal_fon_true, true, all_exercises, resources_medal_exer);
            }
        });

    }

    private void setIdPushups(View v) {
        pbBronze = (ProgressBar) v.findViewById(R.id.progressBar_bronze_pushups);
        pbGold = (ProgressBar) v.findViewById(R.id.progressBar_gold_pushups);
        pbSilver = (ProgressBar) v.findViewById(R.id.progressBar_silver_pushups);

        ivBronze = (ImageView) v.findViewById(R.id.imageView_bronze_pushups);
        ivGold = (ImageView) v.findViewById(R.id.imageView_gold_pushups);
        ivSilver = (ImageView) v.findViewById(R.id.imageView_silver_pushups);

        tvN = (TextView) v.findViewById(R.id.textView_n_pushups);
    }

    private void setIdBodylift(View v) {
        pbBronze = (ProgressBar) v.findViewById(R.id.progressBar_bronze_bodylift);
        pbGold = (ProgressBar) v.findViewById(R.id.progressBar_gold_bodylift);
        pbSilver = (ProgressBar) v.findViewById(R.id.progressBar_silver_bodylift);

        ivBronze = (ImageView) v.findViewById(R.id.imageView_bronze_bodylift);
        ivGold = (ImageView) v.findViewById(R.id.imageView_gold_bodylift);
        ivSilver = (ImageView) v.findViewById(R.id.imageView_silver_bodylift);

        tvN = (TextView) v.findViewById(R.id.textView_n_bodylift);
    }

    private void setIdSquats(View v) {
        pbBronze = (ProgressBar) v.findViewById(R.id.progressBar_bronze_squats);
        pbGold = (ProgressBar) v.findViewById(R.id.progressBar_gold_squats);
        pbSilver = (ProgressBar) v.findViewById(R.id.progressBar_silver_squats);

        ivBronze = (ImageView) v.findViewById(R.id.imageView_bronze_squats);
        ivGold = (ImageView) v.findViewById(R.id.imageView_gold_squats);
        ivSilver = (ImageView) v.findViewById(R.id.imageView_silver_squats);

        tvN = (TextView) v.findViewById(R.id.textView_n_squats);
    }

    /**
     * Totals are stored as strings and parsed; a non-numeric value would throw
     * NumberFormatException.
     */
    private void loadProgress() {
        //Восстанавливаем ранее сохраненные данные
        allPushups = Integer.valueOf(tablProgressSaveAndLoad.allPushupsGet());
        allBodylift = Integer.valueOf(tablProgressSaveAndLoad.allBodyliftGet());
        allSquats = Integer.valueOf(tablProgressSaveAndLoad.allSquatsGet());

    }

    /**
     * The task flag selects between the achieved and the failed text and background.
     */
    private void onClickMedal(int resources_medal, String medalCount, int resources_fon, final boolean task, final int all_exercises, final int resources_medal_exer) {
        //Вывод диалогового окна с медалью

        final AlertDialog.Builder dialogMenu = new AlertDialog.Builder(getContext());
        dialogMenu.setView(R.layout.medal);
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.medal, null);

        final ImageView imageView_fon_medal = (ImageView) view.findViewById(R.id.imageView_fon_medal);
        final ImageView imageView_medal = (ImageView) view.findViewById(R.id.imageView_medal);
        TextView textView_medal = (TextView) view.findViewById(R.id.textView_medal);
        TextView textView_task = (TextView) view.findViewById(R.id.textView_task);
        TextView textView_dialog = (TextView) view.findViewById(R.id.textView_dialog);
        final ImageView imageView_medal_exer = (ImageView) view.findViewById(R.id.imageView_medal_exer);

        Speak speak = new Speak(getContext());
        //Устанавливаем в диалоговое окно данные и анимацию
        imageView_medal_exer.setImageResource(resources_medal_exer);
        imageView_medal.setImageResource(resources_medal);
        imageView_fon_medal.setImageResource(resources_fon);
        textView_medal.setText(medalCount + "K");
        if (task) {
            textView_task.setText(getString(R.string.Mission_accomplished));
            textView_task.setTextColor(ContextCompat.getColor(getContext(),R.color.yellow));
            imageView_fon_medal.setBackgroundResource(R.drawable.set_radius_night_1);
            textView_dialog.setText(getString(R.string.Congratulations_Achievement_received));
        } else {
            textView_task.setText(getString(R.string.Mission_failed));
            // Remaining count is tier times 1000 minus the total: for the silver tier with 5000
            // done, 10 * 1000 - 5000 = 5000 is passed to speakExercisesN.
            textView_dialog.setText(getString(R.string.To_get_the_achievement_you_have_to_do) + " " + speak.speakExercisesN(Integer.valueOf(medalCount) * 1000 - all_exercises) + ".");
            imageView_fon_medal.setBackgroundResource(R.drawable.set_radius_night_2);
        }

        textView_dialog.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_anim_up));
        textView_task.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.text_anim_down));

        medalUpAndDownAnim(imageView_medal, textView_medal, imageView_medal_exer);

        // The populated view inflated above is what the dialog shows; it replaces the layout
        // resource given earlier.
        dialogMenu.setView(view);
        final AlertDialog dialogMenuMed = dialogMenu.create();
        // A transparent window background lets only the layout's own rounded backgrounds show
        // around the medal.
        dialogMenuMed.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogMenuMed.show();

    }

    /**
     * A single Animation instance drives the medal, its label and the exercise icon so they move
     * together. onAnimationEnd restarts it by calling this method again, which keeps the bobbing
     * going while the dialog is open.
     */
    private void medalUpAndDownAnim(final ImageView imageView_medal, final TextView textView_medal, final ImageView imageView_medal_exer) {
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.medal);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                medalUpAndDownAnim(imageView_medal,textView_medal,imageView_medal_exer);
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView_medal.startAnimation(animation);
        textView_medal.startAnimation(animation);
        imageView_medal_exer.startAnimation(animation);
    }


}
