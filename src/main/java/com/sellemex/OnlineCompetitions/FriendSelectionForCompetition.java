/*
 * Lists the signed-in user's friends from Firebase, sends the tapped friend a competition request,
 * and waits for the answer. loadFriendsId reads Profile/Friends once and gives each friend an
 * index into three parallel lists. It then starts separate name and avatar reads for that index,
 * and a card appears when the name arrives. Tapping a name writes the request, listens on the
 * user's ResponseRequest node, remembers the friend and shows a waiting dialog. When that node
 * equals the friend's id, OnlineTransition opens with the competition settings and the friend's
 * data. onStop removes the answer node and the request sent to the friend.
 */
package com.sellemex.OnlineCompetitions;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.R;

import java.util.ArrayList;
import java.util.List;

public class FriendSelectionForCompetition extends AppCompatActivity {

    ProgressBar pbLoadFiends;
    LinearLayout llChooseFriend;
    TextView tvIsEmpty;
    ValueEventListener fiendsListener;
    DatabaseReference fiendsDR;

    /**
     * Number of friends indexed so far; set after each friend is added in loadFriendsId.
     */
    int N_friend = 0;
    /**
     * friendId, nameFriends and urlAvatarFriends are parallel: position i in each belongs to the
     * same friend.
     */
    List<String> friendId = new ArrayList<>();
    List<String> nameFriends = new ArrayList<>();
    List<String> urlAvatarFriends = new ArrayList<>();

    /**
     * An empty idFriend means no request has been sent yet; onStop relies on this to decide
     * whether a request must be removed.
     */
    String idFriend = "", nameFriend = "", urlAvatarFriend = "";

    GoogleSignInAccount account;

    ScrollView svFriendSelectionForCompetition;
    AlertDialog dialog_WaitingForAnAnswer;
    DatabaseReference responseRequestDR;
    ValueEventListener responseRequestListener;

    Intent intent;
    /**
     * Received from the previous screen and passed unchanged into the request text and the
     * OnlineTransition Intent.
     */
    String exercise, seconds, minutes;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.friend_selection_for_competition);

        pbLoadFiends = findViewById(R.id.pbLoadFiends);
        llChooseFriend = findViewById(R.id.llChooseFriend);
        tvIsEmpty = findViewById(R.id.tvIsEmpty);

        svFriendSelectionForCompetition = findViewById(R.id.svFriendSelectionForCompetition);

        account = GoogleSignIn.getLastSignedInAccount(this);

        exercise = getIntent().getStringExtra("Exercise");
        seconds = getIntent().getStringExtra("Seconds");
        minutes = getIntent().getStringExtra("Minutes");

        // Only starts the asynchronous read; the cards are added later from the Firebase
        // callbacks.
        loadFriendsId();

        tvIsEmpty.setVisibility(View.GONE);
    }

    private void animOnStart(){
        svFriendSelectionForCompetition.setVisibility(View.VISIBLE);
        svFriendSelectionForCompetition.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_left_in));
    }
    private void animOnStop(){
        Animation animationSvFriendSelectionForCompetition = AnimationUtils.loadAnimation(this, R.anim.translate_left_out);
        svFriendSelectionForCompetition.startAnimation(animationSvFriendSelectionForCompetition);
        animationSvFriendSelectionForCompetition.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {}
            @Override
            public void onAnimationEnd(Animation animation) {

                svFriendSelectionForCompetition.setVisibility(View.GONE);

                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);

            }
            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Функция загрузки id друзей
     */
    private void loadFriendsId(){
        fiendsDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("Friends");
        fiendsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try {
                    // No Friends node shows the empty message. The loop then has no children, and
                    // the progress bar is still hidden below.
                    if(dataSnapshot.getValue() == null){
                        tvIsEmpty.setVisibility(View.VISIBLE);
                    }
                    int i = 0;
                    for(DataSnapshot ds : dataSnapshot.getChildren()){
                        // Only children with a non-null String value become friends. i counts only
                        // the kept ones, so the indexes stay 0, 1, 2 and so on without gaps.
                        if(ds.getValue(String.class) != null) {

                            // With i equal to the list size, this inserts at the end, so friendId
                            // keeps the same order as the indexes handed to the loaders.
                            friendId.add(i, ds.getKey());
                            // Both lists get this friend's slot now, so each answer sets its own
                            // index whatever order they arrive in; an avatar not yet answered is
                            // null.
                            nameFriends.add(null);
                            urlAvatarFriends.add(null);

                            // Both loaders return at once; their callbacks fill slot i later and
                            // may arrive in any order.
                            loadNameFriends(i);
                            loadUrlAvatarFriends(i);

                            N_friend = ++i;
                        }
                    }
                    // If a NullPointerException stops the loop before this line, it is caught
                    // below and the progress bar stays visible.
                    pbLoadFiends.setVisibility(View.GONE);
                    // Removing the listener after the first delivery makes this a single read;
                    // friends added later do not produce new cards on this screen.
                    fiendsDR.removeEventListener(fiendsListener);
                }catch (NullPointerException e){}
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };
        fiendsDR.addValueEventListener(fiendsListener);
    }
    /**
     * Функция загрузки имени каждого друга
     * @param index_friend индекс друга
     */
    private void loadNameFriends(final int index_friend){
        // Reads the friend's own top-level node, keyed by the friend's id, not a node under the
        // current user.
        final DatabaseReference friendsNameDR = FirebaseDatabase.getInstance().getReference(friendId.get(index_friend)).child("Profile").child("Name");
        friendsNameDR.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String friendsName = dataSnapshot.getValue(String.class);

                // A missing or empty name is shown as "-", so every card has some text.
                if(friendsName == null || friendsName.equals(""))
                    friendsName = "-";

                nameFriends.set(index_friend, friendsName);

                // Cards are added in the order names arrive, so their order on screen may differ
                // from the indexes; each card keeps its own index_friend for the tap.
                setCardViewFriends(index_friend);
                // Detaches inside the first callback, so each name is read once.
                friendsNameDR.removeEventListener(this);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }
    /**
     * Функция загрузки URL аватора каждого друга
     * @param index_friend индекс друга
     */
    private void loadUrlAvatarFriends(final int index_friend){
        final DatabaseReference urlAvatarFriendDR = FirebaseDatabase.getInstance().getReference(friendId.get(index_friend)).child("Profile").child("URL_Avatar");
        urlAvatarFriendDR.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String URL = dataSnapshot.getValue(String.class);
                try {
                    // A missing avatar leaves the slot null. Until this callback runs, the slot is
                    // null too, and that value is what a quick tap passes on.
                    urlAvatarFriends.set(index_friend, URL);
                    urlAvatarFriendDR.removeEventListener(this);
                }catch (NullPointerException e){}
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        });
    }
    /**
     * Функция отображения друга и управления другом
     * @param index_friend индекс друга
     */
    private void setCardViewFriends(final int index_friend){
        // Inflated without a parent; addView below attaches it to the list.
        final View cv = getLayoutInflater().inflate(R.layout.card_friends_for_compete, null, false);

        final TextView tvNameFriends = cv.findViewById(R.id.tvNameFriends);

        llChooseFriend.addView(cv);

        tvNameFriends.setText(nameFriends.get(index_friend));

        tvNameFriends.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);
                tvNameFriends.startAnimation(animation);
                // The request is sent only after the click animation ends, not on the touch
                // itself.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {}
                    @Override
                    public void onAnimationEnd(Animation animation) {
                        SaveDatabaseInFirebase saveDatabaseInFirebase = new SaveDatabaseInFirebase(getApplicationContext());
                        TablProfileSaveAndLoad tablProfileSaveAndLoad = new TablProfileSaveAndLoad(getApplicationContext());

                        // The payload joins fields with "//": the user's name, exercise, seconds,
                        // minutes. For example, 30 seconds and 2 minutes end the text with
                        // "//30//2".
                        saveDatabaseInFirebase.requestForCompetition(
                                friendId.get(index_friend),
                                account.getId(),
                                tablProfileSaveAndLoad.nameGet() + "//"
                                +exercise+"//"+seconds+"//"+minutes
                        );

                        // The listener compares against idFriend only when data arrives, so
                        // setting idFriend just after this call is what it sees.
                        responseRequest();

                        idFriend = friendId.get(index_friend);
                        nameFriend = nameFriends.get(index_friend);
                        urlAvatarFriend = urlAvatarFriends.get(index_friend);
                        // The dialog field is assigned here, and the response listener needs it
                        // when it cancels the dialog.
                        waitingForAnAnswer(nameFriends.get(index_friend));
                    }
                    @Override
                    public void onAnimationRepeat(Animation animation) {}
                });
            }
        });

        // Cards slide in from alternating sides: even indexes from the right, odd from the left.
        if(index_friend % 2 == 0)
            cv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_in));
        else
            cv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_left_in));
    }

    /**
     * Ожидаем ответ на запрос
     */
    private void responseRequest(){
        // The friend is taken to have accepted once this node equals the chosen friend's id. The
        // value is then deleted so it is not acted on twice. One listener at a time: a new tap
        // replaces the previous one, and onDestroy removes the last.
        responseRequestDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("CompetitionOnline").child("ResponseRequest");
        if (responseRequestListener != null) responseRequestDR.removeEventListener(responseRequestListener);
        responseRequestListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                String responseRequest = dataSnapshot.getValue(String.class);
                try {
                    // When this node is null, as after the removeValue below, equals throws a
                    // NullPointerException that is caught and ignored, so the deletion triggers
                    // nothing.
                    if(responseRequest.equals(idFriend)) {
                        // This listener is only registered from the tap handler, which also
                        // creates the dialog, so a dialog exists by the time a match arrives.
                        dialog_WaitingForAnAnswer.cancel();
                        goOnlineTransition();
                        // Deleting only after the match is handled keeps the same accepted value
                        // from being acted on a second time.
                        responseRequestDR.removeValue();
                    }
                }catch (NullPointerException e){}
            }
            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {}
        };

        responseRequestDR.addValueEventListener(responseRequestListener);
    }

    /**
     * Переход на Transition перед соревновниями
     */
    private void goOnlineTransition(){
        // Fills the shared intent, which animOnStop starts when its exit animation ends.
        intent = new Intent(this, OnlineTransition.class);
        intent.putExtra("Exercise", exercise);
        intent.putExtra("Seconds", seconds);
        intent.putExtra("Minutes", minutes);
        intent.putExtra("IDFriend", idFriend);
        intent.putExtra("nameFriend", nameFriend);
        intent.putExtra("urlAvatarFriend", urlAvatarFriend);
        animOnStop();
    }
    /**
     * Ожидание ответа
     * @param name имя друга
     */
    private void waitingForAnAnswer(String name){
        AlertDialog.Builder Dialog_WaitingForAnAnswer = new AlertDialog.Builder(this);
        // Replaced by the view set below; only the inflated copy has its text and Cancel button
        // wired.
        Dialog_WaitingForAnAnswer.setView(R.layout.waiting_for_an_answer);


        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.waiting_for_an_answer, null);

        TextView tvWaitingForAnAnswer = view.findViewById(R.id.tvWaitingForAnAnswer);
        Button btCancel = view.findViewById(R.id.btCancel);

        // Back and outside touches cannot close the dialog; only the Cancel button or a matching
        // answer closes it.
        Dialog_WaitingForAnAnswer.setCancelable(false);
        Dialog_WaitingForAnAnswer.setView(view);

        dialog_WaitingForAnAnswer = Dialog_WaitingForAnAnswer.create();
        dialog_WaitingForAnAnswer.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        dialog_WaitingForAnAnswer.show();

        // Appends the friend's name to the text already in the layout.
        tvWaitingForAnAnswer.setText(tvWaitingForAnAnswer.getText().toString() + name);

        btCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_WaitingForAnAnswer.cancel();
                // Goes back to OnlineCompetitionSettings; onStop on the way out removes the sent
                // request.
                onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Hidden first so the list only appears through the slide-in started 300 ms later.
        svFriendSelectionForCompetition.setVisibility(View.GONE);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animOnStart();
            }
        }, 300);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // Also runs when leaving for OnlineTransition. It clears the user's ResponseRequest and,
        // once a friend was chosen, this user's own request in that friend's
        // Request_for_Competition (a later request from someone else stays).
        DatabaseReference responseRequestDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Training").child("CompetitionOnline").child("ResponseRequest");
        responseRequestDR.removeValue();

        // Reuses the local variable for the database root to address the friend's node.
        responseRequestDR = FirebaseDatabase.getInstance().getReference();
        if (!idFriend.equals(""))
            responseRequestDR.child(idFriend).child("Training").child("CompetitionOnline").child("Request_for_Competition").child(account.getId()).removeValue();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field responseRequestDR is set in responseRequest whenever the listener is non-null,
        // so the removal uses the same node it was added to.
        if (responseRequestListener != null) responseRequestDR.removeEventListener(responseRequestListener);
    }

    @Override
    public void onBackPressed() {
        intent = new Intent(this, OnlineCompetitionSettings.class);
        // CLEAR_TOP replaces the OnlineCompetitionSettings below and closes this screen, so going
        // back and forth does not stack more screens.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        animOnStop();
    }
}
