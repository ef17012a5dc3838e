/*
 * Shows the profile tab. Level, avatar and name are read from the local profile table, and a
 * blinking marker appears when the Firebase node Profile/Request_for_friendship under the
 * signed-in Google account's id holds a string. onCreateView builds the views and runs every step.
 * onResume repeats only the local reads, so profile changes made elsewhere appear on return. The
 * remote check runs once per view creation.
 */
package com.sellemex.Menu;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;

public class FragmentProfil extends Fragment {

    //Глобальные переменные
    DatabaseReference newRequestForFriendshipDR;
    /**
     * Kept in a field so the callback can unregister itself after its first snapshot.
     */
    ValueEventListener newRequestForFriendshipListener;

    ImageView ivProfilAvatar, ivNewRequestForFriendship;
    TextView tvProfilName, tvLevel, tvExp;
    ProgressBar pbLevel;
    String name;
    TablProfileSaveAndLoad tablProfileSaveAndLoad;
    GoogleSignInAccount account;

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        //Получим объект для сохранения данных по таблице Profile
        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(getContext());

        View v = inflater.inflate(R.layout.fragment_profil, container, false);

        //Находим элементы на экране
        ivProfilAvatar = (ImageView) v.findViewById(R.id.imageViewProfilAvatar);
        ivNewRequestForFriendship = (ImageView) v.findViewById(R.id.imageView_new_request_for_friendship);
        tvProfilName = (TextView) v.findViewById(R.id.textViewProfilName);
        pbLevel = (ProgressBar) v.findViewById(R.id.progressBar_Level);
        tvLevel = (TextView) v.findViewById(R.id.textView_Level);
        tvExp = (TextView) v.findViewById(R.id.textView_exp);

        // The account's id is used at the root of the Firebase path built in
        // setIvNewRequestForFriendship.
        account = GoogleSignIn.getLastSignedInAccount(getContext());

        // The marker stays hidden unless the remote check finds a request.
        ivNewRequestForFriendship.setVisibility(View.GONE);

        // Показываем уровень, аватар, имя и наличие заявок в друзья
        setLevel();
        setAvatar();
        setName();
        setIvNewRequestForFriendship();

        return v;
    }

    private void setName() {
        name = tablProfileSaveAndLoad.nameGet();
        tvProfilName.setText(name);
    }
    private void setLevel(){
        // The level is stored as a string and parsed here; a non-numeric value would throw
        // NumberFormatException.
        Instruments.setLevel(Integer.valueOf(tablProfileSaveAndLoad.levelGet()), tvLevel, tvExp, pbLevel);
    }
    private void setAvatar() {
        String url_avatar_str = tablProfileSaveAndLoad.urlAvatarGet();
        Instruments.loadImage(url_avatar_str, ivProfilAvatar);
    }
    private void setIvNewRequestForFriendship() {
        newRequestForFriendshipDR = FirebaseDatabase.getInstance().getReference(account.getId()).child("Profile").child("Request_for_friendship");

        newRequestForFriendshipListener = new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // Each child holding a String shows the marker and starts the blink; several
                // requests give the same result as one, and an empty node leaves it hidden.
                for (DataSnapshot ds : dataSnapshot.getChildren()) {
                    if (ds.getValue(String.class) != null) {
                        ivNewRequestForFriendship.setVisibility(View.VISIBLE);
                        ivNewRequestForFriendship.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
                    }
                }
                // Removing the listener after its first call turns it into a single read: requests
                // arriving later are not noticed until the view is created again.
                newRequestForFriendshipDR.removeEventListener(newRequestForFriendshipListener);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        };
        newRequestForFriendshipDR.addValueEventListener(newRequestForFriendshipListener);
    }

    @Override
    public void onResume() {
        // On first display this runs after onCreateView, so the local values are set twice; the
        // friendship marker is not rechecked here.
        super.onResume();
        setLevel();
        setAvatar();
        setName();
    }

}
