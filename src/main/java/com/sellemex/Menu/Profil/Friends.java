package com.sellemex.Menu.Profil;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;

import java.util.ArrayList;
import java.util.List;

public class Friends extends AppCompatActivity {

    ImageView ivNotification;

    ProgressBar pbFriends;

    LinearLayout llFriends;
    TextView tvIAddFriends;
    TextView tvMyId;

    List<String> newRequestForFriendshipName = new ArrayList<>();
    List<String> newRequestForFriendshipId = new ArrayList<>();
    List<String> friendId = new ArrayList<>();
    List<String> friendName = new ArrayList<>();
    List<String> friendUrlAvatar = new ArrayList<>();
    List<String> friendLevel = new ArrayList<>();
    List<String> friendProgressBodylift = new ArrayList<>();
    List<String> friendProgressPushups = new ArrayList<>();
    List<String> friendProgressSquats = new ArrayList<>();
    List<String> friendProgressVictory = new ArrayList<>();

    int N_friend = 0;
    int str_last_id_editTexr;

    DatabaseReference newRequestForFriendshipDR;
    ValueEventListener newRequestForFriendshipListener;

    DatabaseReference fiendsDR;
    ValueEventListener fiendsListener;

    ValueEventListener friendsFriendListener;

    GoogleSignInAccount account;

    TablProfileSaveAndLoad tablProfileSaveAndLoad;

    ValueEventListener addFriendsCheckListener;

    Display display;

    @Override
    protected void onCreate(Bundle  savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.friends);

        tvMyId = (TextView) findViewById(R.id.textView_my_id);
        llFriends = (LinearLayout) findViewById(R.id.linearLayout_friends);
        ivNotification = (ImageView) findViewById(R.id.imageView_Notification);
        pbFriends = (ProgressBar) findViewById(R.id.progressBar_friends);
        tvIAddFriends = (TextView) findViewById(R.id.tvIAddFriends);

        account = GoogleSignIn.getLastSignedInAccount(Friends.this);
        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(Friends.this);
        display = getWindowManager().getDefaultDisplay();

        setMyId();

        ivNotification.setVisibility(View.GONE);
        tvIAddFriends.setVisibility(View.GONE);

        loadNewRequestForFriendship();
        loadFriendsId();
    }

    // Shows the account id split into dash-separated groups of three, as the add-friend field
    // groups a typed id (split("") gives no leading empty string, so a group ends at i + 1)
    private void setMyId() {

        String[] letter = account.getId().split("");
        String my_id = "";

        for(int i = 0; i < letter.length; i++) {

            my_id = my_id + letter[i];
            if((i + 1) % 3 == 0 && i != letter.length - 1) {

                my_id = my_id + "-";
            }
        }
        tvMyId.setText(getString(R.string.My_ID) + my_id);
    }

    public void onClickNotification(View view) {

        AlertDialog.Builder dialogMenu = new AlertDialog.Builder(this);
        dialogMenu.setView(R.layout.new_request_for_friendship);
        final View  v = LayoutInflater.from(this).inflate(R.layout.new_request_for_friendship, null);

        final LinearLayout llNewRequestForFriendship = (LinearLayout) v.findViewById(R.id.linearLayout_new_request_for_friendship);

        dialogMenu.setView(v);

        final AlertDialog dialogMenuMed = dialogMenu.create();
        dialogMenuMed.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogMenuMed.show();


        for (int i = 0; i < newRequestForFriendshipId.size(); i++) {

            // The card keeps its own request: the lists are reloaded when another card is declined
            final String cardId = newRequestForFriendshipId.get(i);
            final String cardName = newRequestForFriendshipName.get(i);
            final View cv = getLayoutInflater().inflate(R.layout.card_for_load_friends_notification, null, false);

            TextView tvIdAndName = (TextView) cv.findViewById(R.id.tvIdAndName);
            final ImageButton ibAccept = (ImageButton) cv.findViewById(R.id.ibAccept);
            final ImageButton ibDelete = (ImageButton) cv.findViewById(R.id.ibDelete);

            llNewRequestForFriendship.addView(cv);

            tvIdAndName.setText(getString(R.string.Name) + ": " + newRequestForFriendshipName.get(i) +
                    "\n  ID: " + newRequestForFriendshipId.get(i));

            ibAccept.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    addFriend(cardId, cardName);
                    dialogMenuMed.cancel();
                }
            });

            ibDelete.setOnClickListener(new View.OnClickListener(){

                @Override
                public void onClick(View view) {

                    // Rewrite the request list without the declined one
                    DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
                    myRef.child(account.getId()).child("Profile").child("Request_for_friendship").removeValue();

                    if(newRequestForFriendshipId.size() - 1 == 0) {

                        dialogMenuMed.cancel();
                    }

                    for(int i = 0; i < newRequestForFriendshipId.size(); i++) {

                        if(!newRequestForFriendshipId.get(i).equals(cardId)) {

                            myRef.child(account.getId()).child("Profile").child("Request_for_friendship")
                                    .child(newRequestForFriendshipId.get(i)).setValue(newRequestForFriendshipName.get(i));
                        }
                    }

                    llNewRequestForFriendship.removeView(cv);
                }
            });
        }

    }

    public void onClickAddFriend(View view) {

        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

                AlertDialog.Builder dialogMenu = new AlertDialog.Builder(Friends.this);
                dialogMenu.setView(R.layout.add_friend);
                View  v = LayoutInflater.from(Friends.this).inflate(R.layout.add_friend, null);

                Button button_friend_id = (Button) v.findViewById(R.id.button_friend_id);
                final EditText editText_friend_id = (EditText) v.findViewById(R.id.editText_friend_id);

                dialogMenu.setView(v);

                final AlertDialog dialogMenu2 = dialogMenu.create();
                dialogMenu2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialogMenu2.show();

                editText_friend_id.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        // Insert a dash after each group of three typed characters
                        String[] split = editText_friend_id.getText().toString().split("-");
                        if(split[split.length - 1].length() == 3 && s.length() % 4 != 0
                                && str_last_id_editTexr < s.length() && s.length() != 27) {

                            editText_friend_id.setText(s + "-");
                            editText_friend_id.setSelection(s.length() + 1);
                        }
                        str_last_id_editTexr = s.length();
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });

                button_friend_id.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String[] s = editText_friend_id.getText().toString().split("-");
                        String ready_id = "";
                        for(int i = 0; i < s.length; i++) {

                            ready_id = ready_id + s[i];
                        }

                        // An empty id names the root, and a key holds none of . # $ [ ] /
                        if(ready_id.isEmpty() || ready_id.matches(".*[.#$\\[\\]/].*")) {

                            Toast.makeText(getApplicationContext(), "Пользователь не найден :(", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        final DatabaseReference add_friends_DR = FirebaseDatabase.getInstance().getReference(ready_id);

                        final String final_ready_id = ready_id;
                        addFriendsCheckListener = new ValueEventListener() {
                            @Override
                            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                                Object value = dataSnapshot.getValue(Object.class);
                                if(value != null) {

                                    SaveDatabaseInFirebase save_database_in_firebase = new SaveDatabaseInFirebase(Friends.this);
                                    save_database_in_firebase.requestForFriendship(
                                            final_ready_id, account.getId(), tablProfileSaveAndLoad.nameGet());
                                    dialogMenu2.cancel();
                                }else {

                                    Toast.makeText(getApplicationContext(), "Пользователь не найден :(", Toast.LENGTH_SHORT).show();
                                }
                                add_friends_DR.removeEventListener(addFriendsCheckListener);
                            }

                            @Override
                            public void onCancelled(@NonNull DatabaseError databaseError) {

                            }
                        };
                        add_friends_DR.addValueEventListener(addFriendsCheckListener);
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    private void setCardViewFriends(final int index_friend) {

        View  cv = getLayoutInflater().inflate(R.layout.card_for_load_friends, null, false);


        TextView tvNameFiend = (TextView) cv.findViewById(R.id.tvNameFiend);
        final TextView tvLevelFriend = (TextView) cv.findViewById(R.id.tvLevelFriend);
        ImageButton ibMoreFriend = (ImageButton) cv.findViewById(R.id.ibMoreFriend);

        llFriends.addView(cv);

        tvNameFiend.setText(friendName.get(index_friend));

        Instruments.setLevel(Integer.valueOf(friendLevel.get(index_friend)), tvLevelFriend, null, null);

        tvLevelFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                view.startAnimation(AnimationUtils.loadAnimation(Friends.this, R.anim.click));
                String text = getString(R.string.Level) + " " + tvLevelFriend.getText().toString();
                Toast.makeText(Friends.this, text, Toast.LENGTH_SHORT).show();
            }
        });

        ibMoreFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.click);
                view.startAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                        setDialogMoreFriend(index_friend);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        });

        if(index_friend % 2 == 0) {

            cv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_right_in));
        }else {

            cv.startAnimation(AnimationUtils.loadAnimation(this, R.anim.translate_left_in));
        }
    }

    private void setDialogMoreFriend(final int index_friend) {

        final List<String> friends_friend_id = new ArrayList<>();
        final List<String> friends_friend_name = new ArrayList<>();
        loadFriendsFriend(friends_friend_id, friends_friend_name, friendId.get(index_friend));

        AlertDialog.Builder dialogMenu = new AlertDialog.Builder(this);
        dialogMenu.setView(R.layout.more_friends);
        View v = LayoutInflater.from(this).inflate(R.layout.more_friends, null);

        ImageView imageView_avatar_friend = (ImageView) v.findViewById(R.id.imageView_avatar_friend);
        ImageView imageView_post_1_1 = (ImageView) v.findViewById(R.id.imageView_post_1_1);
        ImageView imageView_post_1_2 = (ImageView) v.findViewById(R.id.imageView_post_1_2);

        ConstraintLayout constraintLayout_more_friend = (ConstraintLayout) v.findViewById(R.id.constraintLayout_more_friend);

        TextView textView_name_friend = (TextView) v.findViewById(R.id.textView_name_friend);
        TextView textView_level_friend = (TextView) v.findViewById(R.id.textView_level_friend);
        TextView textView_exp_friend = (TextView) v.findViewById(R.id.textView_exp_friend);

        ProgressBar progressBar_friend = (ProgressBar) v.findViewById(R.id.progressBar_friend);

        TextView textView_pushups_friend = (TextView) v.findViewById(R.id.textView_pushups_friend);
        TextView textView_bodylift_friend = (TextView) v.findViewById(R.id.textView_bodylift_friend);
        TextView textView_squats_friend = (TextView) v.findViewById(R.id.textView_squats_friend);

        TextView tvVictoriesInOnlineCompetitions = (TextView) v.findViewById(R.id.tvVictoriesInOnlineCompetitions);

        final Button button_delete_friend = (Button) v.findViewById(R.id.button_delete_friend);

        dialogMenu.setView(v);

        final AlertDialog dialogMenu2 = dialogMenu.create();
        dialogMenu2.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogMenu2.show();

        constraintLayout_more_friend.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exercises_with_out_armlet_in));
        imageView_post_1_1.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exercises_with_out_armlet_in));
        imageView_post_1_2.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.exercises_with_out_armlet_in));

        textView_name_friend.setText(friendName.get(index_friend));

        Instruments.loadImage(friendUrlAvatar.get(index_friend), imageView_avatar_friend);

        Instruments.setLevel(Integer.valueOf(friendLevel.get(index_friend)), textView_level_friend, textView_exp_friend,
                progressBar_friend);

        textView_pushups_friend.setText(friendProgressPushups.get(index_friend));
        textView_bodylift_friend.setText(friendProgressBodylift.get(index_friend));
        textView_squats_friend.setText(friendProgressSquats.get(index_friend));

        tvVictoriesInOnlineCompetitions.setText(friendProgressVictory.get(index_friend));

        button_delete_friend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                SaveDatabaseInFirebase save_database_in_firebase = new SaveDatabaseInFirebase(getApplicationContext());

                DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
                myRef.child(account.getId()).child("Profile").child("Friends").removeValue();
                for (int i = 0; i < friendId.size(); i++) {

                    if(!friendId.get(i).equals(friendId.get(index_friend))) {

                        save_database_in_firebase.deleteFriend(
                                friendId.get(i), account.getId(), friendName.get(i));
                    }
                }

                // Only this user leaves the friend's list, even before friends_friend_id has loaded
                DatabaseReference friendRef = FirebaseDatabase.getInstance().getReference();
                friendRef.child(friendId.get(index_friend)).child("Profile").child("Friends").child(account.getId()).removeValue();
                for (int i = 0; i < friends_friend_id.size(); i++) {

                    if(!friends_friend_id.get(i).equals(account.getId())) {

                        save_database_in_firebase.deleteFriend(
                                friends_friend_id.get(i), friendId.get(index_friend), friends_friend_name.get(i));
                    }
                }
                restartActivity();
                dialogMenu2.cancel();
            }
        });
    }

    private void loadFriendsFriend(final List<String> friends_friend_id, final List<String> friends_friend_name, String friend_id) {

        final DatabaseReference friends_friend_DR = FirebaseDatabase.getInstance().getReference(friend_id)
                .child("Profile").child("Friends");

        friendsFriendListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                for(DataSnapshot ds: dataSnapshot.getChildren()){

                    if(ds.getValue(String.class)  != null ){

                        friends_friend_id.add(ds.getKey());
                        friends_friend_name.add(ds.getValue(String.class));
                    }
                }
                friends_friend_DR.removeEventListener(friendsFriendListener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        friends_friend_DR.addValueEventListener(friendsFriendListener);
    }

    private void loadFriendsProfile(String friend_id, final int index_friend) {

        DatabaseReference[] friends_profile_DR;

        ValueEventListener[] friends_profile_listener = new ValueEventListener[7];

        friends_profile_DR = new DatabaseReference[] {

                FirebaseDatabase.getInstance().getReference(friend_id).child("Profile").child("Level"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Profile").child("Name"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Profile").child("URL_Avatar"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Progress").child("All_Bodylift"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Progress").child("All_Pushups"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Progress").child("All_Squats"),
                FirebaseDatabase.getInstance().getReference(friend_id).child("Progress").child("Victory"),
        };

        List<String>[] lists = new List[] {
                friendLevel,
                friendName,
                friendUrlAvatar,
                friendProgressBodylift,
                friendProgressPushups,
                friendProgressSquats,
                friendProgressVictory
        };

        // The answers come in any order: each list holds this friend's place before they do
        for(List<String> list : lists) {

            while(list.size() <= index_friend) list.add("0");
        }
        final int[] arrived = {0};

        for(int i = 0; i < friends_profile_DR.length; i++) {

            final int b = i;
            friends_profile_listener[i] = new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                    String value = dataSnapshot.getValue(String.class);
                    if(value == null || value.equals("")) {

                        value = "0";
                    }

                    if(value != null) {

                        lists[b].set(index_friend, value);
                    }

                    // The card is built once every profile field has arrived
                    if(++arrived[0] == friends_profile_DR.length) {

                        setCardViewFriends(index_friend);
                    }
                    friends_profile_DR[b].removeEventListener(friends_profile_listener[b]);

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            };
            friends_profile_DR[i].addValueEventListener(friends_profile_listener[i]);
        }
    }

    private void loadFriendsId() {

        fiendsDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("Friends");
        fiendsListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                try{

                final int[] i = {0};
                if(dataSnapshot.getValue() == null) {

                    tvIAddFriends.setVisibility(View.VISIBLE);
                }
                for(DataSnapshot ds: dataSnapshot.getChildren()){

                    if(ds.getValue(String.class)  != null ){

                            friendId.add(i[0], ds.getKey());
                            loadFriendsProfile(ds.getKey(), i[0]);
                            i[0]++;

                            N_friend = i[0];
                    }

                }

                    pbFriends.setVisibility(View.GONE);

                    fiendsDR.removeEventListener(fiendsListener);

                }catch (NullPointerException e) {

                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        fiendsDR.addValueEventListener(fiendsListener);
    }

    private void loadNewRequestForFriendship() {

        newRequestForFriendshipDR = FirebaseDatabase.getInstance().getReference(account.getId()).
                child("Profile").child("Request_for_friendship");

        newRequestForFriendshipListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                newRequestForFriendshipName = new ArrayList<>();
                newRequestForFriendshipId = new ArrayList<>();
                // Shown again below only while a request is left
                ivNotification.setVisibility(View.GONE);

                for(DataSnapshot ds: dataSnapshot.getChildren()){

                    int i =0;
                    if(ds.getValue(String.class)  != null ){

                            newRequestForFriendshipName.add(i, ds.getValue(String.class));
                            newRequestForFriendshipId.add(i, ds.getKey());

                            ivNotification.setVisibility(View.VISIBLE);
                            ivNotification.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(), R.anim.blink));

                    }
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        newRequestForFriendshipDR.addValueEventListener(newRequestForFriendshipListener);
    }

    private void addFriend(String friend_id, String friends_name) {

        SaveDatabaseInFirebase save_database_in_firebase = new SaveDatabaseInFirebase(this);
        save_database_in_firebase.addFriend(
                account.getId(), friend_id, tablProfileSaveAndLoad.nameGet(), friends_name);

        DatabaseReference myRef = FirebaseDatabase.getInstance().getReference();
        myRef.child(account.getId()).child("Profile").child("Request_for_friendship").removeValue();

        for(int i = 0; i < newRequestForFriendshipId.size(); i++) {

            if(!friend_id.equals(newRequestForFriendshipId.get(i))){

                save_database_in_firebase.requestForFriendship(
                        account.getId(), newRequestForFriendshipId.get(i), newRequestForFriendshipName.get(i));
            }
        }

        restartActivity();
    }

    private void restartActivity() {

        try {

            newRequestForFriendshipDR.removeEventListener(newRequestForFriendshipListener);
            fiendsDR.removeEventListener(fiendsListener);

        } catch (NullPointerException e) {

        }

        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void onClickBackFriends(View view) {

        onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {

            newRequestForFriendshipDR.removeEventListener(newRequestForFriendshipListener);
            fiendsDR.removeEventListener(fiendsListener);

        } catch (NullPointerException e) {

        }
    }
}
