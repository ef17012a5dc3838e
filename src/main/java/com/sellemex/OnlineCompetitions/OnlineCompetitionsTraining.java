/*
 * Runs one side of a timed online exercise race against a friend, syncing through Firebase
 * Realtime Database nodes under each player's id at Training/CompetitionOnline. onCreate reads the
 * exercise, time and friend from the intent, shows a blocking waiting dialog and starts a
 * handshake on the two "confirmation" nodes. Once both sides have confirmed, a polling timer
 * starts a per-second timer. That timer runs a spoken countdown, then counts repetitions through
 * SensorsExercises, ticks the clock and publishes the score to MyScore, while a listener on the
 * friend's MyScore shows their score and feeds spoken hints. When the clock runs out the score is
 * written with a "//2" suffix, and the end screen opens once the friend's node carries the same
 * suffix or is gone.
 */
package com.sellemex.OnlineCompetitions;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseException;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.MyTimer;
import com.sellemex.R;
import com.sellemex.SensorsExercises;
import com.sellemex.Speak;

import java.util.Timer;
import java.util.TimerTask;

/**
 * All timer work is posted to the UI thread, where Firebase listener callbacks also arrive, so the
 * flags below are read and written on one thread.
 */
public class OnlineCompetitionsTraining extends AppCompatActivity {
    DatabaseReference myRef = FirebaseDatabase.getInstance().getReference(); //Получение ссылки на всё дерево данных
    GoogleSignInAccount account;
    MediaPlayer mpLongsvistok;
    MediaPlayer mpEndpodhods;
    MediaPlayer mpGonk;
    /**
     * updateUi ticks once a second but is scheduled only after the handshake; updateForExercises
     * ticks every 100 ms from onCreate; updateResponce ticks every 1 ms to watch the handshake
     * flags; onStop cancels all three.
     */
    Timer updateUi;
    Timer updateForExercises;
    Timer updateResponce;
    TextView tvExercise;
    TextView tvTime;
    TextView tvMyScore;
    TextView tvFriendScore;
    ImageView gifExercise;
    ImageView ivTL;
    TextView tvMyName;
    TextView tvFiendName;
    /**
     * Read by loadHand before SensorsExercises is built, which receives it as a plain value.
     */
    int hand;
    SensorsExercises sensorsExercises;
    Speak speak;
    Speak speakForVoiceCommands;
    /**
     * "WithArmlet" or "WithoutArmlet" selects the SensorsExercises methods and the animation; any
     * other value selects none.
     */
    String setTraining;
    String nameFriend;
    String exercise;
    String IDFriend;
    String urlAvatarFriend;
    String urlAvatarMy;
    /**
     * Friend's score as the text before "//" in their MyScore node; starts at "0" so voiceСommands
     * can parse it before the first update arrives.
     */
    String scoreFiend = "0";
    int seconds;
    int minutes;
    /**
     * My repetition count, read back from tvMyScore's text after each sensor call.
     */
    int N;

    AlertDialog dialog_WaitingForAnAnswer;

    /**
     * firstStart is true during the countdown, start during the race, and theEndTimer once time
     * runs out; they switch on in that order.
     */
    boolean firstStart = false;
    boolean start = false;
    boolean theEndTimer = false;
    /**
     * Each gates one lead phrase so it is spoken once, until the opposite phrase re-enables it.
     */
    boolean inFrontVoice = true;
    boolean behindVoice = true;
    boolean tenseStruggleVoice1 = false;
    boolean tenseStruggleVoice2 = false;
    /**
     * Set by the confirmation listeners, then consumed and reset by updateResponce.
     */
    boolean friendResponse = false;
    boolean myResponse = false;

    /**
     * One-element arrays hold each listener, so the callback can reach itself through the field to
     * unregister.
     */
    ValueEventListener[] friends_score_listener;
    DatabaseReference friends_score_DR;
    // Kept so that onStop can remove the handshake and end-of-match listeners.
    ValueEventListener[] friendResponseListener, myResponseListener, checkWhetherFriendCameOutListener;
    DatabaseReference friendResponseDR, myResponseDR, checkWhetherFriendCameOutDR;
    MyTimer myTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.online_competitions_training);
        // Must run before SensorsExercises is constructed below, since hand is copied into it.
        loadHand();
        account = GoogleSignIn.getLastSignedInAccount(this);

        tvExercise = findViewById(R.id.tvExercise);
        tvTime = findViewById(R.id.tvTime);
        tvMyScore = findViewById(R.id.tvMyScore);
        tvFriendScore = findViewById(R.id.tvFriendScore);
        gifExercise = findViewById(R.id.gifExercise);
        ivTL = findViewById(R.id.ivTL);
        tvMyName = findViewById(R.id.tvMyName);
        tvFiendName = findViewById(R.id.tvFiendName);


        mpLongsvistok = MediaPlayer.create(this, R.raw.longsvistok);
        mpEndpodhods = MediaPlayer.create(this, R.raw.endpodhods);
        mpGonk = MediaPlayer.create(this, R.raw.gonk);

        updateUi = new Timer();
        updateForExercises = new Timer();
        updateResponce = new Timer();

        speak = new Speak(this, 1.4f, 1.05f);
        speakForVoiceCommands = new Speak(this, 1.6f, 1.05f);

        myTimer = new MyTimer();
        sensorsExercises = new SensorsExercises(getBaseContext(), myTimer, hand, speak, mpGonk);

        exercise = getIntent().getStringExtra("Exercise"); //Получаем запрошеное упражнение
        // The extras carry the time as decimal strings; Integer.valueOf throws
        // NumberFormatException for missing or non-numeric text, and nothing here catches it.
        seconds = Integer.valueOf(getIntent().getStringExtra("Seconds")); //Получаем введённое пользователем число секунд
        minutes = Integer.valueOf(getIntent().getStringExtra("Minutes")); //Получаем введённое пользователем число минут
        setTraining = getIntent().getStringExtra("setTraining"); //Получаем выбранный комплект
        IDFriend = getIntent().getStringExtra("IDFriend"); //Получаем ID друга
        nameFriend = getIntent().getStringExtra("nameFriend"); //Получаем имя друга
        urlAvatarFriend = getIntent().getStringExtra("urlAvatarFriend"); //Получаем адрес аватарки друга

        setName();

        loadAvatar();



        tvExercise.setText(exercisesFilter(exercise)); //Присваиваем выбранное упражнение

        tvTime.setText(Instruments.setTimeForTimer((seconds), minutes)); //Присваиваем в tvTime найстроко время(интерфейс)

        loadInIvExercise();

        // Both confirmation listeners and the polling timer are in place before this side
        // announces itself at the end of onCreate.
        friendResponse();

        myResponse();

        updateResponce();

        // Starts right away, so MyScore is published as "0" (N's default) even before the
        // countdown ends.
        UpdateForExercises();

        getScoreFriendsFromFirebase();

        dialogMenuWaiting(nameFriend);

        // Writing ">" announces this side; each screen that sees the other's ">" answers with "1"
        // in its own node, and the race can start once both nodes read "1".
        myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("confirmation").setValue(">");





    }



    @SuppressLint("SetTextI18n")
    public void UpdateUI()
    {
        updateUi.scheduleAtFixedRate(new TimerTask() { //Таймер-повторитель, заставляющее этот код выполняться бесконечно
            @Override
            public void run() {
                runOnUiThread(new Runnable() { //Запуск в ui потоке(потоке интерфейса). Чтоб мы могли изменить tvTime
                    @Override
                    public void run() {
                        try {
                            // On the tick where firstStart reaches zero it sets start, so the race
                            // steps below run in that same tick.
                            if (firstStart){
                                firstStart();
                            }
                            if (start){
                                setSensorTraining(); //Запуск счетчика повторений упражнения
                                // setTime may end the race and set theEndTimer, so the following
                                // setMyScoreInFirebase writes the final "N//2" in this same tick.
                                setTime(); //Запуск счетчика времени
                                setMyScoreInFirebase();
                            }
                        } catch (NullPointerException e){

                        }
                    }
                });
            }
        }, 0, 1000);
    }

    @SuppressLint("SetTextI18n")
    public void UpdateForExercises()
    {
        this.updateForExercises.scheduleAtFixedRate(new TimerTask() { //Таймер-повторитель, заставляющее этот код выполняться бесконечно
            @Override
            public void run() {
                OnlineCompetitionsTraining.this.runOnUiThread(new Runnable() { //Запуск в ui потоке(потоке интерфейса). Чтоб мы могли изменить tvTime
                    @Override
                    public void run() {
                        try {
                            if (OnlineCompetitionsTraining.this.start){
                                setSensorTraining(); //Запуск счетчика повторений упражнения
                            }
                            setMyScoreInFirebase();
                        } catch (NullPointerException e){

                        }

                    }
                });
            }
        }, 0, 100);
    }





    /**
     * Polls every 1 ms until onStop. When both flags are set it starts UpdateUI, closes the
     * waiting dialog and begins the countdown. It clears the flags so this runs once, because both
     * listeners have already removed themselves. It then deletes the friend's confirmation node.
     */
    private void updateResponce() {
        updateResponce.scheduleAtFixedRate(new TimerTask() { //Таймер-повторитель, заставляющее этот код выполняться бесконечно
            @Override
            public void run() {
                runOnUiThread(new Runnable() { //Запуск в ui потоке(потоке интерфейса). Чтоб мы могли изменить tvTime
                    @Override
                    public void run() {
                        try {
                            if (friendResponse && myResponse){
                                UpdateUI();
                                friendResponse = false;
                                myResponse = false;
                                dialog_WaitingForAnAnswer.cancel();
                                firstStart = true;
                                myRef.child(IDFriend).child("Training").child("CompetitionOnline").child("confirmation").removeValue();
                            }
                        } catch (NullPointerException e){

                        }
                    }
                });
            }
        }, 0, 1);
    }
    @SuppressLint("SetTextI18n")
    private void getScoreFriendsFromFirebase(){
        friends_score_listener = new ValueEventListener[1];
        friends_score_DR = FirebaseDatabase.getInstance().getReference(IDFriend).child("Training").child("CompetitionOnline").child("MyScore");
        friends_score_listener[0] = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String scoresFiend = dataSnapshot.getValue(String.class);
                if (scoresFiend != null) {
                    scoresFiend = scoresFiend.split("//")[0];
                    tvFriendScore.setText(String.valueOf(scoresFiend));
                    scoreFiend = scoresFiend;
                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        friends_score_DR.addValueEventListener(friends_score_listener[0]);
    }
    /**
     * The plain number means still racing, and the "//2" suffix means finished, which is what the
     * friend's checkFriend waits for; e.g. N=15 gives "15" during the race and "15//2" afterwards.
     */
    private void setMyScoreInFirebase(){
        if (theEndTimer == false){ //Если всё отработало правильно
            myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("MyScore").setValue(String.valueOf(N)); //В конце послать в БД результат
            voiceСommands();
        } else {
            myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("MyScore").setValue(String.valueOf(N) + "//2"); //В конце послать в БД результат
        }
    }

    @SuppressLint("SetTextI18n")
    private void setSensorTraining(){ //Выбор интерфейса упражнения WithArmlet-с браслетом WithoutArmlet-без
        switch (setTraining){
            case "WithArmlet":{ //Выбор интерфейсов с браслетом
                switch (exercise) //Выбор упражнения
                {
                    case "0":{ //Отжимания
                        sensorsExercises.pushupsWithArmlet(true, N, tvMyScore, null);
                    }break;
                    case "1":{ //Подьёмы
                        sensorsExercises.bodyliftWithArmlet(true, N, tvMyScore, null);
                    }break;
                    case "2":{ //Приседания
                        sensorsExercises.squatsWithArmlet(true, N, tvMyScore, null);
                    }break;
                }
            }break;
            case "WithoutArmlet": { //Выбор интерфейсов без браслета
                switch (exercise) //Выбор упражнения
                {
                    case "0":{ //Отжимания
                        sensorsExercises.pushupsWithoutArmlet(true, N, tvMyScore, null);
                    }break;
                    case "1":{ //Подьёмы
                        sensorsExercises.bodyliftWithoutArmlet(true, N, tvMyScore, null);
                    }break;
                    case "2":{ //Приседания
                        sensorsExercises.squatsWithoutArmlet(true, N, tvMyScore, null, 4.0f);
                    }break;
                }
            }break;
        }
        // Only reached while start is set, by which time firstStart has replaced "Get ready" with
        // a digit.
        N = Integer.valueOf(tvMyScore.getText().toString());
    }

    @SuppressLint("SetTextI18n")
    private void setTime(){
        ivTL.setImageResource(R.drawable.tl_green);

        tvTime.setText(Instruments.setTimeForTimer(seconds, minutes));

        if (seconds == 0 && minutes == 0) { //Если seconds(количество секунд) равно нулю и minutes(количество минут) равно нулю
            theEndCompetitions_1();
        }
        else if (seconds == 0) { //Если seconds(количество секунд) равно нулю
            minutes--; // Убавляем одну минуту
            seconds = 60; //Возвращаем количесво секунд на 60(1 минута = 60 секунд)
        }
        seconds--; // Убавляем секунду
    }


    @SuppressLint("SetTextI18n")
    private void loadInIvExercise(){
        switch (exercise) { //Выбор упражнения
            case "0":{ //Отжимания
                if (setTraining.equals("WithArmlet")){
                    gifExercise.setImageResource(R.drawable.pushups_with_armlet_gif);
                }
                else if (setTraining.equals("WithoutArmlet")) {
                    gifExercise.setImageResource(R.drawable.pushups_without_armlet_gif);
                }
            }break;
            case "1":{ //Подьёмы
                if (setTraining.equals("WithArmlet")){
                    gifExercise.setImageResource(R.drawable.bodylift_with_armlet_gif);
                }
                else if (setTraining.equals("WithoutArmlet")) {
                    gifExercise.setImageResource(R.drawable.bodylift_without_armlet_gif);
                }
            }break;
            case "2":{ //Приседания
                if (setTraining.equals("WithArmlet")){
                    gifExercise.setImageResource(R.drawable.squats_with_armlet_gif);
                }
                else if (setTraining.equals("WithoutArmlet")) {
                    gifExercise.setImageResource(R.drawable.squats_with_out_armlet_gif);
                }
            }break;
        }
    }

    /**
     * Maps the exercise code to its localized name; any other code gives an empty string.
     */
    private String exercisesFilter(String numOfExercise){
        switch (numOfExercise) {
            case "0": return getString(R.string.Pushups);
            case "1": return getString(R.string.BodyLift);
            case "2": return getString(R.string.Squats);
        }
        return "";
    }
    /**
     * Own name comes from the local profile table, the friend's from the intent.
     */
    private void setName(){
        TablProfileSaveAndLoad tablProfileSaveAndLoad  = new TablProfileSaveAndLoad(this);
        tvMyName.setText(tablProfileSaveAndLoad.nameGet());
        tvFiendName.setText(nameFriend);
    }



    /**
     * A ">" from the friend means they are waiting, so this side answers with "1" in its own node.
     * A "1" from the friend means they have answered ours, so the flag is set and listening stops.
     * An absent node gives null, and equals then throws NullPointerException, which is caught, so
     * nothing happens until a value arrives.
     */
    private void friendResponse(){
        friendResponseListener = new ValueEventListener[1];
        friendResponseDR = FirebaseDatabase.getInstance().getReference(IDFriend).child("Training").child("CompetitionOnline").child("confirmation");
        friendResponseListener[0] = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String response = dataSnapshot.getValue(String.class);
                try {
                    if (response.equals(">")){
                        myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("confirmation").setValue("1");
                    }
                    if (response.equals("1")){
                        friendResponse = true;
                        friendResponseDR.removeEventListener(friendResponseListener[0]);
                    }
                } catch (NullPointerException e){

                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        friendResponseDR.addValueEventListener(friendResponseListener[0]);
    }
    /**
     * Becomes true once this side has written "1" to its own node, which friendResponse does on
     * seeing the friend's ">".
     */
    private void myResponse(){
        myResponseListener = new ValueEventListener[1];
        myResponseDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("CompetitionOnline").child("confirmation");
        myResponseListener[0] = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String response = dataSnapshot.getValue(String.class);
                try {
                    if (response.equals("1")){
                        myResponse = true;
                        myResponseDR.removeEventListener(myResponseListener[0]);
                    }
                } catch (NullPointerException e){

                }
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        myResponseDR.addValueEventListener(myResponseListener[0]);
    }

    /**
     * Clearing start stops sensor counting, and theEndTimer switches score writes to the "//2"
     * form. The race timers are cancelled and the end sound plays before waiting on the friend.
     */
    private void theEndCompetitions_1(){
        start = false;
        theEndTimer = true;
        updateUi.cancel();
        updateForExercises.cancel();
        Instruments.soundPlayStart(mpEndpodhods);
        checkFriend();
    }

    /**
     * scoreFiend is whatever the last update held, or the friend's final score taken in
     * checkFriend.
     */
    private void theEndCompetitions_2(){ //Переход на другое окно. Этот метод вызывается в методе checkFriend()
        Intent intent = new Intent(getApplicationContext(),TheEndCompetition.class);
        intent.putExtra("scoreFiend", scoreFiend); //Передаём количесво очков друга
        intent.putExtra("scoreMy", String.valueOf(N)); //Передаём количесво своих очков
        intent.putExtra("urlAvatarFriend", urlAvatarFriend); //Передаём аватарку
        intent.putExtra("urlAvatarMy", urlAvatarMy); //Передаём нашу аватарку
        intent.putExtra("nameFriend", nameFriend); //Передаём имя друга
        intent.putExtra("exercise", exercise); //Передаём выбранное упражнение
        startActivity(intent); //Переходим на другое окно
        overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
    }
    final int firstStartSecFinal = 7;
    int firstStartSec = firstStartSecFinal;
    @SuppressLint("SetTextI18n")
    private void firstStart(){
        ivTL.setImageResource(R.drawable.tl_yellow);
        tvMyScore.startAnimation(AnimationUtils.loadAnimation(this, R.anim.text_alpha_and_scale));

        if (firstStartSec == 0){
            start = true;
            firstStart = false;
            Instruments.soundPlayStart(mpLongsvistok);

        }
        if (firstStartSec == firstStartSecFinal){
            tvMyScore.setTextSize(50);
            tvMyScore.setText(getString(R.string.Get_ready));
            speak.speak(getString(R.string.Get_ready));
            myRef.child(account.getId()).child("Training").child("CompetitionOnline").child("confirmation").setValue("1");
        }
        else {
            tvMyScore.setTextSize(100);
            tvMyScore.setText(String.valueOf(firstStartSec));
        }
        if (firstStartSec <= 4 && firstStartSec >= 1){
            speak.speak(String.valueOf(firstStartSec));
        }

        firstStartSec--;

    }


    /**
     * Uses 1 when no hand has been saved.
     */
    protected void loadHand() {
        SharedPreferences mySettings = getSharedPreferences("SettingsTraining", MODE_PRIVATE);
        // создаем объект для данных
        hand = mySettings.getInt("Hand", 1);
    }


    @Override
    public void onBackPressed() { //При нажатии
        AlertDialog.Builder exit = new AlertDialog.Builder(OnlineCompetitionsTraining.this);
        exit.setView(R.layout.exit);


        View view = LayoutInflater.from(OnlineCompetitionsTraining.this).inflate(R.layout.exit, null);
        final Button btYes = view.findViewById(R.id.btYesGoOut);
        final Button btNo = view.findViewById(R.id.btNoGoOut);

        exit.setView(view);

        final AlertDialog dialog = exit.create();
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);/////!!!!Убираем фон серый
        dialog.show();
        btNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //При нажатии на кнопку
                dialog.cancel(); //Закрываем диалог
            }
        });

        btYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //При нажатии на кнопку
                // Closed before this screen finishes (onStop), so its window does not leak.
                dialog.dismiss();
                // CLEAR_TOP replaces the CompetitionsCreateOrParticipate below and closes the
                // match's screens above it, so the back stack does not grow with each match.
                startActivity(new Intent(getApplicationContext(),CompetitionsCreateOrParticipate.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
            }
        });
    }

    @Override
    protected void onStop() {
        try {
            friends_score_DR.removeEventListener(friends_score_listener[0]);
            friendResponseDR.removeEventListener(friendResponseListener[0]);
            myResponseDR.removeEventListener(myResponseListener[0]);
            // Null until our time has run out, which ends the try here.
            checkWhetherFriendCameOutDR.removeEventListener(checkWhetherFriendCameOutListener[0]);
        } catch (NullPointerException e){

        }
        updateForExercises.cancel();
        updateUi.cancel();
        updateResponce.cancel();
        // Deletes both confirmation and MyScore for this account; the friend's checkFriend then
        // reads null and opens their result screen.
        myRef.child(account.getId()).child("Training").child("CompetitionOnline").removeValue();
        finish();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The sensor listeners, MyTimer's thread and the three sounds belong to this screen alone.
        sensorsExercises.unregisterListeners();
        myTimer.cancel();
        if (mpLongsvistok != null) mpLongsvistok.release();
        if (mpEndpodhods != null) mpEndpodhods.release();
        if (mpGonk != null) mpGonk.release();
    }

    /**
     * Not cancelable, so the back key cannot close it; only Cancel or a completed handshake in
     * updateResponce does.
     */
    private void dialogMenuWaiting(String nameFriend){
        AlertDialog.Builder dialogWaitingForAnAnswer = new AlertDialog.Builder(OnlineCompetitionsTraining.this);
        dialogWaitingForAnAnswer.setView(R.layout.waiting_for_an_answer);


        View view = LayoutInflater.from(OnlineCompetitionsTraining.this).inflate(R.layout.waiting_for_an_answer, null);
        final TextView tvWaitingForAnAnswer = view.findViewById(R.id.tvWaitingForAnAnswer);
        final Button btCancel = view.findViewById(R.id.btCancel);


        dialogWaitingForAnAnswer.setCancelable(false);
        dialogWaitingForAnAnswer.setView(view);

        dialog_WaitingForAnAnswer = dialogWaitingForAnAnswer.create();
        dialog_WaitingForAnAnswer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);/////!!!!Убираем фон серый
        dialog_WaitingForAnAnswer.show();
        // Appends the friend's name to the text given in the layout.
        tvWaitingForAnAnswer.setText(tvWaitingForAnAnswer.getText().toString() + nameFriend);
        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //При нажатии на кнопку
                dialog_WaitingForAnAnswer.cancel(); //Закрываем диалог
                // Routes Cancel through the same exit confirmation as the back key.
                onBackPressed();
            }
        });
    }

    /**
     * Called from setMyScoreInFirebase, so it runs every 100 ms while the race is on. "Tense
     * struggle" needs this side to lead by one and then the friend to lead by one. For example,
     * N=5 against 4 sets the first flag, then N=5 against 6 sets the second, speaks and resets
     * both. If the friend leads by one first, only the second flag sets, and the first stays
     * blocked until a lead of more than two resets them. A non-numeric scoreFiend skips all
     * checks.
     */
    private void voiceСommands(){


        try {
            // For example, friend 10 against N 7 differs by 3, so the phrase is spoken once;
            // clearing inFrontVoice silences repeats until the "ahead" phrase sets it again.
            if ((Integer.valueOf(scoreFiend) - N) > 2 && inFrontVoice){ //Если отстаёшь, проговариваем фразу с ошибкой только один раз

                speakForVoiceCommands.speak(getString(R.string.You_fall_behind_do_it_faster));
                inFrontVoice = false;
                behindVoice = true;
                tenseStruggleVoice1 = false;
                tenseStruggleVoice2 = false;
            }
            if ( (N - Integer.valueOf(scoreFiend)) > 2 && behindVoice ){ //Если ты впереди, проговарваем фразу с только один раз

                speakForVoiceCommands.speak(getString(R.string.You_are_ahead_keep_it_up));
                behindVoice = false;
                inFrontVoice = true;
                tenseStruggleVoice1 = false;
                tenseStruggleVoice2 = false;
            }

            if (N - Integer.valueOf(scoreFiend) == 1 && tenseStruggleVoice1 == false  && tenseStruggleVoice2 == false ){ //Если вы идёте на равне, проговариваем фразу с

                tenseStruggleVoice1 = true;
            }
            else if (Integer.valueOf(scoreFiend) - N == 1 && tenseStruggleVoice2 == false ){ //Если вы идёте на равне, проговариваем фразу с

                tenseStruggleVoice2 = true;
            }
            if (tenseStruggleVoice1 == true  && tenseStruggleVoice2 == true ) {

                speakForVoiceCommands.speak(getString(R.string.Tense_struggle));
                tenseStruggleVoice1 = false;
                tenseStruggleVoice2 = false;
            }
        } catch (NumberFormatException e){

        }
    }

    /**
     * Runs once this side's time is up. A null value means the friend's node was deleted in their
     * onStop, so the result screen opens; the split that follows then throws NullPointerException,
     * which is caught. "N//2" means the friend has also finished, so their final score is kept. A
     * plain number means they are still racing, so it keeps waiting; a non-string value raises
     * DatabaseException, also caught.
     */
    private void checkFriend(){ //Проверка вышел ли друг втупление

        checkWhetherFriendCameOutListener = new ValueEventListener[1];
        checkWhetherFriendCameOutDR = FirebaseDatabase.getInstance().getReference(IDFriend).child("Training").child("CompetitionOnline").child("MyScore");
        checkWhetherFriendCameOutListener[0] = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    String value = dataSnapshot.getValue(String.class);
                    if (value == null){
                        theEndCompetitions_2();
                        checkWhetherFriendCameOutDR.removeEventListener(checkWhetherFriendCameOutListener[0]);
                    }
                    String[] result = value.split("//");
                    if (result.length > 1){
                        if (result[1].equals("2")){
                            scoreFiend = result[0];
                            theEndCompetitions_2();
                            checkWhetherFriendCameOutDR.removeEventListener(checkWhetherFriendCameOutListener[0]);
                        }
                    }
                } catch (DatabaseException e){

                } catch (NullPointerException e){

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        checkWhetherFriendCameOutDR.addValueEventListener(checkWhetherFriendCameOutListener[0]);
    }

    /**
     * Passes the own avatar URL from the profile table and the friend's from the intent to
     * Instruments.loadImage, each with an ImageView created here.
     */
    private void loadAvatar(){
        TablProfileSaveAndLoad tablProfileSaveAndLoad = new TablProfileSaveAndLoad(this);
        ImageView ivMyAvatar = new ImageView(this);
        ImageView ivFriendAvatar = new ImageView(this);
        Instruments.loadImage(urlAvatarFriend, ivFriendAvatar);
        Instruments.loadImage(tablProfileSaveAndLoad.urlAvatarGet(), ivMyAvatar);
    }
}
