/*
 * Lets the signed-in Google user view and change their profile nickname and avatar. onCreate finds
 * the last signed-in account, binds the views and a TablProfileSaveAndLoad store, then fills the
 * screen from stored values. Picking an image leads to onActivityResult, which shows a rounded
 * local preview and uploads the file to Firebase Storage. Once the upload succeeds, the download
 * URL is stored and everything is pushed with SaveDatabaseInFirebase. A name change is checked for
 * length before it is stored and synced the same way.
 */
package com.sellemex.Menu.Profil;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.Database.TablProfile.TablProfileSaveAndLoad;
import com.sellemex.Instruments;
import com.sellemex.R;

import java.io.IOException;
import java.io.InputStream;

public class ChangeProfil extends AppCompatActivity {

    ImageView ivAvatarSetting;
    EditText etNewName;
    TextView tvName;
    /**
     * Request code for the image picker; onActivityResult acts only on results that carry this
     * value.
     */
    Integer SELECT_PHOTO = 777;
    GoogleSignInAccount account;
    TablProfileSaveAndLoad tablProfileSaveAndLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.change_profil);
        // Its id is used only to build the storage path in uploadAvatarInFirebase, so an avatar
        // upload depends on a user being signed in.
        account = GoogleSignIn.getLastSignedInAccount(this);

        ivAvatarSetting = (ImageView) findViewById(R.id.imageViewAvatarSetting);
        etNewName = (EditText) findViewById(R.id.editText_new_name);
        tvName = (TextView) findViewById(R.id.textView_name);
        tablProfileSaveAndLoad = new TablProfileSaveAndLoad(this);

        setAvatar();
        setName();
    }

    public void onClickBackChangeProfil(View view) {
        onBackPressed();
    }

    public void onClickChangeAvatar(View view) {
        Intent photoPickerIntent = new Intent(Intent.ACTION_GET_CONTENT);
        photoPickerIntent.setType("image/*");
        startActivityForResult(photoPickerIntent, SELECT_PHOTO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a result for any other request code is ignored, and the current
        // avatar stays shown.
        if (requestCode == SELECT_PHOTO && resultCode == RESULT_OK) {
            Uri imageUri = data.getData();
            try {
                // The stream is read only to decode a bitmap for the preview; putFile later reads
                // the image again from the same Uri.
                InputStream imageStream = getContentResolver().openInputStream(imageUri);
                Bitmap selectedImage = BitmapFactory.decodeStream(imageStream);
                imageStream.close();

                uploadAvatarInFirebase(imageUri);

                ivAvatarSetting.setImageBitmap(Instruments.getRoundedCornerBitmap(selectedImage, 1000));

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void uploadAvatarInFirebase(Uri file) {
        // The path depends only on the account id, so each upload overwrites that user's single
        // avatar file.
        final StorageReference avatarRef = FirebaseStorage.getInstance().getReference().child(account.getId() + "/Avatar/avatar.jpg");
        avatarRef.putFile(file).addOnSuccessListener(new OnSuccessListener<UploadTask.TaskSnapshot>() {
            @Override
            public void onSuccess(UploadTask.TaskSnapshot taskSnapshot) {
                // The download URL is requested only after the upload succeeds. No failure
                // listener is attached, so after a failed upload the stored URL and the synced
                // data stay unchanged.
                avatarRef.getDownloadUrl().addOnSuccessListener(new OnSuccessListener<Uri>() {
                    @Override
                    public void onSuccess(Uri uri) {

                        // The new URL is written to the local profile first, so the saveAll call
                        // that follows pushes it along with the rest of the data.
                        tablProfileSaveAndLoad.urlAvatarSet(uri.toString());
                        SaveDatabaseInFirebase save_database_in_firebase = new SaveDatabaseInFirebase(getApplicationContext());
                        save_database_in_firebase.saveAll();

                        Instruments.loadImage(uri.toString(), ivAvatarSetting);

                    }
                });
            }
        });
        // This runs as soon as the upload starts and clears the old avatar; the caller then shows
        // the local preview until the success callback loads the remote image.
        ivAvatarSetting.setImageResource(0);

    }

    public void onClickChangeName(View view) {
        // Both limits count every character, spaces included: "ab" (2) is rejected, a 20-character
        // name is accepted and a 21-character one is rejected.
        if (etNewName.getText().toString().length() > 20) {
            Toast.makeText(this, getString(R.string.Nickname_must_be_a_maximum_of_20_characters), Toast.LENGTH_LONG).show();
        } else if (etNewName.getText().toString().length() < 3) {
            Toast.makeText(this, getString(R.string.Nickname_must_be_at_least_3_characters), Toast.LENGTH_LONG).show();
        } else {
            tablProfileSaveAndLoad.nameSet(etNewName.getText().toString());
            Toast.makeText(this, getString(R.string.Nickname_is_changed), Toast.LENGTH_LONG).show();
            SaveDatabaseInFirebase save_database_in_firebase = new SaveDatabaseInFirebase(this);
            save_database_in_firebase.saveAll();
            // The label is reloaded from the store rather than from the text field, so it shows
            // the name that was saved.
            setName();
            // The click animation plays only when the new name is accepted.
            view.startAnimation(AnimationUtils.loadAnimation(this, R.anim.click));
        }
    }

    void setName() {
        tvName.setText(tablProfileSaveAndLoad.nameGet());
    }

    void setAvatar() {
        // The avatar is drawn from the stored URL, which is updated after each successful upload.
        String urlAvatarStr = tablProfileSaveAndLoad.urlAvatarGet();
        Instruments.loadImage(urlAvatarStr, ivAvatarSetting);
    }

}
