/*
 * Lets the user build a mixed workout as a column of cards, each holding one of three exercises
 * and a repetition count, then start it, save it under a name or load a saved one. The add button
 * opens an exercise-choice dialog and then a count dialog, which creates a card through
 * setCardView and appends the exercise index and the count to two space-separated strings.
 * Positions in those strings match card ids. Edits rewrite the entry at a card's id, and deletes
 * only record the id in deleteList and hide the card. planFilter later drops the recorded ids to
 * build filtered strings, which are passed to MixedTransition or stored through
 * TablMixedTrainingSaveAndLoad as exercises//counts.
 */
package com.sellemex.Mixed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sellemex.Database.TablMixedTraining.TablMixedTrainingSaveAndLoad;
import com.sellemex.Menu.Menu;
import com.sellemex.R;
import com.sellemex.SettingsTraining;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Single screen whose card state lives in the fields below, so every dialog callback reads and
 * writes the same strings and counters.
 */
public class Mixed extends AppCompatActivity {

    LinearLayout llMixed;
    ScrollView svMixed;
    Display display;
    ImageButton btAdd;

    Button btStartMix;
    GifImageView gifMixed;

    Animation anim_close_fragment_training;

    TextView tvExercises;
    TextView tvExercises2;
    TextView tvExercises3;

    String[] exercises;
    /**
     * Indexed the same way as exercises (0, 1, 2), so an exercise index stored in exercisesList
     * selects both its name and its preview gif.
     */
    int[] exercisesGif = {R.drawable.pushups_with_armlet_gif, R.drawable.bodylift_with_armlet_gif, R.drawable.squats_with_armlet_gif};

    int wrapContent = ViewGroup.LayoutParams.WRAP_CONTENT;
    int matchParent = ViewGroup.LayoutParams.MATCH_PARENT;

    /**
     * Id given to the next card created; it only grows until cleanAllValues, so deleted cards keep
     * their ids and their slots in the lists.
     */
    int id = 0;
    int gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

    /**
     * Number of cards not deleted; when it is zero the start button is disabled and saving is
     * refused.
     */
    int nAllCardView = 0;

    /**
     * Exercise indices of every card in creation order, each followed by a space, e.g. "0 2 1 ";
     * position n belongs to card id n, deleted ones included.
     */
    String exercisesList = "";
    /**
     * Output of planFilter: exercisesList with deleted positions removed.
     */
    String exercisesListFilter = "";

    /**
     * Repetition counts kept in step with exercisesList, one per card id, e.g. "15 30 10 ".
     */
    String reiterationList = "";
    String reiterationListFilter = "";

    /**
     * Ids of deleted cards, each followed by a space, e.g. "1 3 ".
     */
    String deleteList = "";

    String[] exercisesListArr;
    String[] reiterationListArr;
    String[] deleteListArr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mixed);


        llMixed = (LinearLayout) findViewById(R.id.mixedLinearLayout);
        display = getWindowManager().getDefaultDisplay();
        svMixed = (ScrollView) findViewById(R.id.scrollViewMixed);
        btStartMix = (Button) findViewById(R.id.buttonStartMix);

        gifMixed = (GifImageView) findViewById(R.id.gifMixed);

        anim_close_fragment_training = AnimationUtils.loadAnimation(this, R.anim.close_fragment_training);

        tvExercises = (TextView) findViewById(R.id.tvExercises);
        tvExercises2 = (TextView) findViewById(R.id.tvExercises2);
        tvExercises3 = (TextView) findViewById(R.id.tvExercises3);

        // Order here fixes the meaning of the stored indices 0, 1 and 2, and must match
        // exercisesGif.
        exercises = new String[]{getString(R.string.Pushups), getString(R.string.BodyLift), getString(R.string.Squats)};

        // Puts the add button into the empty card column so it is the first child there.
        addButtonAdd();


        animOnStart();

        // Start stays grey and disabled until setCardView creates the first card.
        btStartMix.setEnabled(false);
        btStartMix.setBackgroundResource(R.drawable.set_radius_gray);

        tvExercises.setText(getString(R.string.own_training));
        tvExercises2.setText(getString(R.string.own_training));
        tvExercises3.setText(getString(R.string.own_training));

    }

    //клик кнопки "добавить"
    public void onClickButtonAdd() {
        // The second setView, with the inflated view, replaces the layout id set here, so the rows
        // added below are what the dialog shows.
        final  AlertDialog.Builder dialogExercises = new AlertDialog.Builder(this);
        dialogExercises.setView(R.layout.add_exercises);

        View view = LayoutInflater.from(this).inflate(R.layout.add_exercises, null);

        LinearLayout LL_add_exercises = (LinearLayout) view.findViewById(R.id.LL_add_exercises);

        dialogExercises.setView(view);

        final AlertDialog dialog = dialogExercises.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        // One clickable row per exercise, each followed by an empty 30-pixel spacer view.
        for (int i = 0; i < exercises.length; i++) {

            // Copied into a final local so the listener remembers which exercise this row stands
            // for.
            final int index = i;

            final TextView textView = new TextView(getApplicationContext());
            final TextView textView_indent = new TextView(getApplicationContext());
            textView.setTextSize(24);
            textView.setTextColor(ContextCompat.getColor(this, R.color.not_white));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("  • " + exercises[i]);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Animation animation = AnimationUtils.loadAnimation(Mixed.this, R.anim.click);
                    textView.startAnimation(animation);

                    // The next dialog opens and this one closes only after the click animation
                    // ends, so the press feedback stays visible.
                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            repetitionOfExercises(index);

                            dialog.cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(matchParent, wrapContent);
            LinearLayout.LayoutParams ll_Params_indent = new LinearLayout.LayoutParams(matchParent, 30);
            LL_add_exercises.addView(textView, ll_Params);
            LL_add_exercises.addView(textView_indent, ll_Params_indent);

        }

    }

    /**
     * Asks for a count for a new card; the card itself is created only when the dialog's add
     * button is pressed.
     */
    private void repetitionOfExercises(final int intExercises) {

        final  AlertDialog.Builder repetitionOfExercises = new AlertDialog.Builder(this);
        repetitionOfExercises.setView(R.layout.add_exercises_repetition);

        View view = LayoutInflater.from(this).inflate(R.layout.add_exercises_repetition, null);

        final NumberPicker numberPicker_repetition = (NumberPicker) view.findViewById(R.id.numberPicker_repetition);
        Button button_add = (Button) view.findViewById(R.id.button_add);

        // The count is limited to 1..500 and the wheel stops at the ends instead of wrapping from
        // 500 back to 1.
        numberPicker_repetition.setMinValue(1);
        numberPicker_repetition.setMaxValue(500);
        numberPicker_repetition.setWrapSelectorWheel(false);

        repetitionOfExercises.setView(view);

        final AlertDialog dialog = repetitionOfExercises.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // setCardView gives the card the current id, and the two appends below place this
                // card's values at that same position, since every card from this path adds one
                // entry to each string.
                setCardView(intExercises, numberPicker_repetition.getValue());
                exercisesList += intExercises + " ";
                reiterationList += numberPicker_repetition.getValue() + " ";
                // Scrolls at once; setCardView also posts a scroll that runs after the new card is
                // laid out.
                svMixed.fullScroll(View.FOCUS_DOWN);
                dialog.cancel();
            }
        });
    }

    //клик кнопки "изменить" в карте
    public void onClickButtonAdd(final TextView tvExercise, final TextView tvReiteration, final int id) {
        final  AlertDialog.Builder dialogExercises = new AlertDialog.Builder(this);
        dialogExercises.setView(R.layout.add_exercises);

        View view = LayoutInflater.from(this).inflate(R.layout.add_exercises, null);

        LinearLayout LL_add_exercises = (LinearLayout) view.findViewById(R.id.LL_add_exercises);

        dialogExercises.setView(view);

        final AlertDialog dialog = dialogExercises.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        for (int i = 0; i < exercises.length; i++) {

            final int index = i;

            final TextView textView = new TextView(getApplicationContext());
            textView.setTextSize(20);
            textView.setTextColor(ContextCompat.getColor(this, R.color.not_white));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setText("  • " + exercises[i]);

            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    final Animation animation = AnimationUtils.loadAnimation(Mixed.this, R.anim.click);
                    textView.startAnimation(animation);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                            repetitionOfExercises(index, tvExercise, tvReiteration, id);

                            dialog.cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                }
            });

            // Rows here are a fixed 100 pixels tall with no spacer views, unlike the add dialog.
            LinearLayout.LayoutParams ll_Params = new LinearLayout.LayoutParams(matchParent, 100);
            LL_add_exercises.addView(textView, ll_Params);

        }

    }

    /**
     * Count dialog for editing: updates the card's texts in place and rewrites position id in both
     * strings.
     */
    private void repetitionOfExercises(final int intExercises, final TextView tvExercise, final TextView tvReiteration, final int id) {
        final  AlertDialog.Builder repetitionOfExercises = new AlertDialog.Builder(this);
        repetitionOfExercises.setView(R.layout.add_exercises_repetition);

        final View view = LayoutInflater.from(this).inflate(R.layout.add_exercises_repetition, null);

        final NumberPicker numberPicker_repetition = (NumberPicker) view.findViewById(R.id.numberPicker_repetition);
        Button button_add = (Button) view.findViewById(R.id.button_add);

        numberPicker_repetition.setMinValue(1);
        numberPicker_repetition.setMaxValue(500);
        numberPicker_repetition.setWrapSelectorWheel(false);

        repetitionOfExercises.setView(view);

        final AlertDialog dialog = repetitionOfExercises.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        button_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tvExercise.setText(exercises[intExercises]);
                // Re-binds the gif preview so that tapping the name shows the newly chosen
                // exercise.
                setGifExercises(tvExercise, intExercises);
                tvReiteration.setText(Integer.toString(numberPicker_repetition.getValue()));

                // Split, replace, rejoin: for exercisesList "0 1 2 ", id 1 and a new exercise 2,
                // the array ["0","1","2"] becomes ["0","2","2"] and the string is rebuilt as "0 2
                // 2 ", keeping the trailing space that later appends rely on.
                exercisesListArr = exercisesList.split(" ");
                exercisesListArr[id] = Integer.toString(intExercises);
                exercisesList = "";

                for (int i = 0; i < exercisesListArr.length; i++) {
                    exercisesList += exercisesListArr[i] + " ";
                }

                // Same rewrite for the counts; both strings always hold one entry per id, so index
                // id is in range for any card shown.
                reiterationListArr = reiterationList.split(" ");
                reiterationListArr[id] = Integer.toString(numberPicker_repetition.getValue());
                reiterationList = "";

                for (int i = 0; i < reiterationListArr.length; i++) {
                    reiterationList += reiterationListArr[i] + " ";
                }

                dialog.cancel();
            }
        });
    }

    //добовление кнопки "добавить"
    private void addButtonAdd() {

        try {
            // On the first call btAdd is still null; any NullPointerException from that is
            // ignored.
            llMixed.removeView(btAdd);//удаляем кнопку если она уже находится на LinearLayout
        } catch (NullPointerException e) {

        }

        // Full display width in pixels and a fixed height of 200 pixels, centred.
        final FrameLayout.LayoutParams FL_Button_Add = new FrameLayout.LayoutParams (display.getWidth(), 200);
        FL_Button_Add.gravity = gravity;
        btAdd = new ImageButton(getApplicationContext());
        btAdd.setImageResource(R.drawable.add);
        btAdd.setBackgroundResource(0);
        btAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickButtonAdd();
            }
        });

        llMixed.addView(btAdd, FL_Button_Add);
    }

    //создание карты для упражнений
    private void setCardView(final int intExercises, final int intReiteration) {

        // Captured before id is incremented below, so this card's listeners keep using its own id.
        final int finalId = id;
        final View cv = getLayoutInflater().inflate(R.layout.card_for_load_mix_plan_training, null, false);
        final TextView tvExercise = (TextView) cv.findViewById(R.id.tvExercise);
        final TextView tvReiteration = (TextView) cv.findViewById(R.id.tvReiteration);
        final ImageButton ibEdit = (ImageButton) cv.findViewById(R.id.ibEdit);
        final ImageButton ibDelete = (ImageButton) cv.findViewById(R.id.ibDelete);


        llMixed.addView(cv);

        setGifExercises(tvExercise, intExercises);

        tvExercise.setText(exercises[intExercises]);
        tvReiteration.setText(Integer.toString(intReiteration));

        // Deleting keeps the card's entries in the strings and only records its id; planFilter
        // skips those positions later, so the ids of the other cards stay valid.
        ibDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once, so a second tap during the animation does not delete it again.
                v.setEnabled(false);
                deleteList += finalId + " ";
                nAllCardView--;
                if (nAllCardView == 0) {
                    btStartMix.setEnabled(false);//делаем кнопку не активной, если пользователь удаляет все карты
                    btStartMix.setBackgroundResource(R.drawable.set_radius_gray);
                }
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.delete_cardview_mixed_2);
                cv.startAnimation(animation);

                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // GONE rather than removal: the view stays in llMixed and in listCardView.
                        cv.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        ibEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // Calls the edit overload of onClickButtonAdd, not the one used by the add button.
            onClickButtonAdd(tvExercise, tvReiteration, finalId);

            }
        });

        // Increment after the listeners are built; they use finalId, not this field.
        this.id++;
        nAllCardView++;
        btStartMix.setEnabled(true);//делаем кнопку активной, если пользователь добавил карту
        btStartMix.setBackgroundResource(R.drawable.cardview_gray);
        cv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.add_cardview_mixed));

        // Posted scroll, so it runs after the new card and the re-added button have been laid out.
        fullScroll(svMixed);

        // Re-adding the button after the card keeps it below the card.
        addButtonAdd();

        // Recorded so that loading a saved plan can hide every card shown so far.
        listCardView.add(cv);

    }

    //при нажатии кнопки "настройки"
    public void onClickSettingsTreining(View view) {

        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                startActivity(new Intent(Mixed.this, SettingsTraining.class));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

        });

    }

    //при нажимании на кнопку "назад"
    public void onClickBackTraining(View view) {

        // Goes through onBackPressed below, so the back button on screen plays the same close
        // animation as the system back key.
        final Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                onBackPressed();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * Filters out deleted cards and passes the result as two strings of space-separated numbers
     * under the keys "exercisesList" and "reiterationList".
     */
    public void onClickStart (View view) {
        planFilter();

        Intent intent = new Intent(this, MixedTransition.class);
        intent.putExtra("exercisesList", exercisesListFilter);
        intent.putExtra("reiterationList", reiterationListFilter);
        startActivity(intent);
        overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);

    }


    /**
     * Builds exercisesListFilter and reiterationListFilter from the full strings minus the ids in
     * deleteList. Example: "0 1 2 ", "10 20 30 " and deleteList "1 " mark position 1 as "del" and
     * give "0 2 " and "10 30 ". String.split drops the trailing empty item, so a trailing space
     * adds no element.
     */
    public void planFilter() {

        deleteListArr = deleteList.split(" ");//массиву deleteListArr присваиваем значения из deleteList
        exercisesListArr = exercisesList.split(" ");//массиву exercisesListArr присваиваем значения из exercisesList
        reiterationListArr = reiterationList.split(" ");//массиву reiterationListArr присваиваем значения из reiterationList

        //если deleteList НЕ пустой
        if(deleteList.equals("") == false){

            //помечаем удаленные id как "del"
            for (int i = 0; i < deleteListArr.length; i++) {
                System.out.println("Integer.valueOf(deleteListArr[i]) " + Integer.valueOf(deleteListArr[i]));
                exercisesListArr[Integer.valueOf(deleteListArr[i])] = "del";
                reiterationListArr[Integer.valueOf(deleteListArr[i])] = "del";
            }
        }

        exercisesListFilter = "";
        reiterationListFilter = "";


        // Walks by the length of exercisesListArr and reads reiterationListArr at the same index,
        // so both strings must hold the same number of entries.
        for (int i = 0; i < exercisesListArr.length; i++) {

            if(exercisesListArr[i].equals("del") == false && reiterationListArr[i].equals("del") == false){
                exercisesListFilter += exercisesListArr[i] + " ";
                reiterationListFilter += reiterationListArr[i] + " ";
            }
        }

    }

    /**
     * Saves the current plan under a typed name, or shows a hint when no card is left.
     */
    public void onClickButtonSaveMixedTraining(View view) {

        if(nAllCardView != 0){
            final  AlertDialog.Builder saveMixedTraining = new AlertDialog.Builder(this);
            saveMixedTraining.setView(R.layout.mixed__save_training);

            View view_2 = LayoutInflater.from(this).inflate(R.layout.mixed__save_training, null);

            final EditText editText_nameTraining = (EditText) view_2.findViewById(R.id.editText_nameTraining);
            Button button_saveTraining = (Button) view_2.findViewById(R.id.button_saveTraining);

            saveMixedTraining.setView(view_2);

            final AlertDialog dialogMenuMed = saveMixedTraining.create();
            dialogMenuMed.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialogMenuMed.show();

            button_saveTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TablMixedTrainingSaveAndLoad tabl_mixed_training_save_and_load = new TablMixedTrainingSaveAndLoad(Mixed.this);


                    planFilter();

                    dialogMenuMed.cancel();

                    // The stored value joins the two filtered strings with "//", e.g. "0 2 //10 30
                    // "; loading splits on the same marker. The new row's id is one more than
                    // getLastId().
                    tabl_mixed_training_save_and_load.setValue(editText_nameTraining.getText().toString(), exercisesListFilter + "//" + reiterationListFilter, tabl_mixed_training_save_and_load.getLastId() + 1L);
                    dialogMenuMed.cancel();
                    Toast.makeText(getApplicationContext(),getString(R.string.Training) + " " + editText_nameTraining.getText().toString() + " " + getString(R.string.saved) + ".", Toast.LENGTH_LONG).show();
                    tabl_mixed_training_save_and_load.updateLogSaveMixedTraining();
                }
            });
        } else {
            Toast.makeText(getApplicationContext(), getString(R.string.Choose_at_least_one_exercise), Toast.LENGTH_LONG).show();
        }

    }



    /**
     * Every card created since the last cleanAllValues, deleted or not; loading hides them all.
     */
    List<View> listCardView = new ArrayList<>();//лист куда складываются все карты

    /**
     * Lists saved plans by name; tapping one replaces the current cards with that plan, and the
     * delete icon removes the plan from storage and from the list.
     */
    public void onClickButtonLoadMixedTraining(View view) {

        final  AlertDialog.Builder loadMixedTraining = new AlertDialog.Builder(this);
        loadMixedTraining.setView(R.layout.mixed__load__training);

        View view_2 = LayoutInflater.from(this).inflate(R.layout.mixed__load__training, null);

        final LinearLayout LL_save_mixed_Training = (LinearLayout) view_2.findViewById(R.id.LL_save_mixed_Training);

        final TablMixedTrainingSaveAndLoad tabl_mixed_training_save_and_load = new TablMixedTrainingSaveAndLoad(this);

        List<String> allName = tabl_mixed_training_save_and_load.getAllName();//массив с записаными именами

        final List<Long> list_id = tabl_mixed_training_save_and_load.getAllId();//массив с id в БД

        loadMixedTraining.setView(view_2);

        final AlertDialog dialogMenuMed = loadMixedTraining.create();

        dialogMenuMed.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogMenuMed.show();

        // Counts from 1, and index - 1 pairs row i - 1 of allName with entry i - 1 of list_id, so
        // the two lists must come back in the same order.
        for (int i = 1; i <= allName.size(); i++){

            final int index = i;
            final View cv = getLayoutInflater().inflate(R.layout.card_for_save_training, null, false);
            final TextView tvPlanTraining = (TextView) cv.findViewById(R.id.tvPlanTraining);
            final ImageButton ibDeletePlanTraining = (ImageButton) cv.findViewById(R.id.ibDeletePlanTraining);

            LL_save_mixed_Training.addView(cv);

            tvPlanTraining.setText(allName.get(i - 1));
            tvPlanTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    final Animation animation = AnimationUtils.loadAnimation(Mixed.this, R.anim.click);

                    animation.setAnimationListener(new Animation.AnimationListener() {
                        @Override
                        public void onAnimationStart(Animation animation) {

                        }

                        @Override
                        public void onAnimationEnd(Animation animation) {

                                //удаление перенесенных карт
                            if(listCardView.size() > 0){
                                for (int i = 0; i < listCardView.size(); i++) {
                                    listCardView.get(i).setVisibility(View.GONE);
                                }
                            }
                                //Очистка всех данных для добавления новых
                            cleanAllValues();

                            // For a stored "0 2 //10 30 " this gives "0 2 " and "10 30 ", which
                            // become the new exercisesList and reiterationList as they are, with
                            // no extra appends.
                            String[] exercises_and_reiteration = tabl_mixed_training_save_and_load.getValue(list_id.get(index - 1)).split("//");


                            exercisesList = exercises_and_reiteration[0];
                            reiterationList = exercises_and_reiteration[1];



                            // These locals hide the field exercises only inside this method;
                            // setCardView still reads the field to get the names.
                            String[] exercises = exercisesList.split(" ");
                            String[] reiteration = reiterationList.split(" ");

                            for (int i = 0; i < exercises.length; i++) {
                                // Recreates one card per stored entry; each call also moves the
                                // add button back below the new card.
                                setCardView(Integer.valueOf(exercises[i]), Integer.valueOf(reiteration[i]));
                            }



                            dialogMenuMed.cancel();
                        }

                        @Override
                        public void onAnimationRepeat(Animation animation) {

                        }
                    });
                    cv.startAnimation(animation);
                }
            });


            ibDeletePlanTraining.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Deletes only the stored plan and its row in this dialog; cards already on
                    // screen are left as they are.
                    Log.d("TablMixedTraining","ID delete = " + list_id.get(index - 1));
                    tabl_mixed_training_save_and_load.deleteValue(list_id.get(index - 1));
                    tabl_mixed_training_save_and_load.updateLogSaveMixedTraining();
                    LL_save_mixed_Training.removeView(cv);
                }
            });
        }


        tabl_mixed_training_save_and_load.updateLogSaveMixedTraining();

    }



    /**
     * Posts the scroll through svMixed's message queue, so it runs after pending layout and
     * reaches the real bottom.
     */
    private void fullScroll(final ScrollView scrollView) {
        svMixed.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(View.FOCUS_DOWN);//пролистываем в самый низ
            }
        });
    }

    /**
     * Resets card bookkeeping to the empty state; views are not touched, so the caller hides old
     * cards first.
     */
    private void cleanAllValues() {

        id = 0;
        nAllCardView = 0;
        exercisesList = "";
        exercisesListFilter = "";
        exercisesListArr = null;
        reiterationList = "";
        reiterationListFilter = "";
        reiterationListArr = null;
        deleteList = "";
        deleteListArr = null;
        listCardView.clear();
    }

    /**
     * Sets the name view's click listener to open a dialog showing exercisesGif[Exercises];
     * calling it again replaces the earlier listener.
     */
    private void setGifExercises (TextView textViewExercises, final int Exercises) {

        textViewExercises.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final  AlertDialog.Builder textViewExercisesOnClick = new AlertDialog.Builder(Mixed.this);
                textViewExercisesOnClick.setView(R.layout.exercises_in_mixed);

                View view = LayoutInflater.from(Mixed.this).inflate(R.layout.exercises_in_mixed, null);

                ImageView gifImageView = (ImageView) view.findViewById(R.id.gif_exer);
                gifImageView.setImageResource(exercisesGif[Exercises]);

                textViewExercisesOnClick.setView(view);

                final AlertDialog dialogMenuMed = textViewExercisesOnClick.create();
                dialogMenuMed.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogMenuMed.show();
            }
        });
    }

    /**
     * Each view gets its own animation instance from a separate load, so the five views run
     * independently.
     */
    private void animOnStart() {

        svMixed.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        gifMixed.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
        tvExercises3.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.open_fragment_training));
    }

    /**
     * All five views share the one instance loaded in onCreate, so the single listener set in
     * onBackPressed fires once for all of them.
     */
    private void animOnStop() {
        svMixed.startAnimation(anim_close_fragment_training);
        gifMixed.startAnimation(anim_close_fragment_training);
        tvExercises.startAnimation(anim_close_fragment_training);
        tvExercises2.startAnimation(anim_close_fragment_training);
        tvExercises3.startAnimation(anim_close_fragment_training);

    }

    /**
     * Does not call super.onBackPressed: after the close animation it hides the views and starts
     * Menu with the extra setFragment = "Treining".
     */
    @Override
    public void onBackPressed() {

        animOnStop();

        // The listener is attached after the animation has been started; it still receives the end
        // callback when the animation finishes.
        anim_close_fragment_training.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                svMixed.setVisibility(View.GONE);
                gifMixed.setVisibility(View.GONE);
                tvExercises.setVisibility(View.GONE);
                tvExercises2.setVisibility(View.GONE);
                tvExercises3.setVisibility(View.GONE);
                Intent intent = new Intent(getApplicationContext(), Menu.class);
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
