/*
 * Settings screen that switches the app language between "ru" and "en", signs the user out of
 * Google, starts a full cloud save, and opens profile editing or the menu. A language tap applies
 * the code through Instruments and stores it in the "SettingsLanguage" preferences. It then
 * finishes this activity and starts it again, so its views are inflated anew under the chosen
 * locale. setLanguageForUI marks the active row from whatever Instruments.getLanguage reports.
 */
package com.sellemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.sellemex.Database.SaveDatabaseInFirebase;
import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.Menu.Menu;
import com.sellemex.Menu.Profil.ChangeProfil;

public class GeneralSettings extends AppCompatActivity {
    LinearLayout llRussianLanguage, llEnglishLanguage;
    ImageView ivLanguageRussian, ivLanguageEnglish;
    private GoogleSignInClient mGoogleSignInClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.BlueTheme);
        setContentView(R.layout.general_settings);

        ivLanguageRussian = findViewById(R.id.ivLanguageRussian);
        ivLanguageEnglish = findViewById(R.id.ivLanguageEnglish);
        llRussianLanguage = findViewById(R.id.llRussianLanguage);
        llEnglishLanguage = findViewById(R.id.llEnglishLanguage);
        // Runs after the lookups because both calls use the four view fields set just above.
        clickButtonLanguage();
        setLanguageForUI();
    }

    /**
     * Only "ru" and "en" change anything; any other language code leaves both row backgrounds as
     * they were. Passing 0 to setBackgroundResource removes the previous highlight.
     */
    private void setLanguageForUI() {
        if (Instruments.getLanguage(GeneralSettings.this).equals("ru")) {
            llRussianLanguage.setBackgroundResource(R.drawable.set_radius_dark_blue);
            llEnglishLanguage.setBackgroundResource(0);
        }
        if (Instruments.getLanguage(GeneralSettings.this).equals("en")) {
            llEnglishLanguage.setBackgroundResource(R.drawable.set_radius_dark_blue);
            llRussianLanguage.setBackgroundResource(0);
        }
    }

    private void clickButtonLanguage(){
        ivLanguageRussian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setLanguage already restarts the activity, so this highlight updates the
                // instance that is finishing; the relaunched one highlights again in onCreate.
                setLanguage("ru");
                setLanguageForUI();
            }
        });
        ivLanguageEnglish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setLanguage("en");
                setLanguageForUI();
            }
        });
    }

    /**
     * Opens Menu on its "Profil" fragment, the same as onBackPressed; finish is not called, so
     * this screen stays on the back stack.
     */
    public void onClickBackMenuFromSettings(View view) {
        Intent intent = new Intent(getApplicationContext(), Menu.class);
        intent.putExtra("setFragment", "Profil");
        startActivity(intent);
    }

    public void onClickSignOut(View view) {
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        // signOut runs asynchronously, so FirstSettings starts without waiting for it to complete.
        mGoogleSignInClient.signOut();
        startActivity(new Intent(this, FirstSettings.class));
    }

    public void onClickSaveCloud(View view) {
        SaveDatabaseInFirebase saveDatabaseInFirebase = new SaveDatabaseInFirebase(this);
        saveDatabaseInFirebase.saveAll();
    }

    private void setLanguage(String languageToLoad) {
        Instruments.setLanguage(getBaseContext(), languageToLoad);
        saveSPLanguage(languageToLoad);
        // The locale and the preference are written before the restart, so the new instance, and
        // Logo at the next launch, both see the chosen language.
        restartActivity();
    }

    private void restartActivity() {
        Intent intent = getIntent();
        finish();
        startActivity(intent);
    }

    public void saveSPLanguage(String Language) {
        // SharedPreferences Language
        SharedPreferences settings = getSharedPreferences("SettingsLanguage", MODE_PRIVATE);

        // сохраняем данные
        SharedPreferences.Editor editor = settings.edit();
        // Same file and key that Logo reads at startup; apply commits in the background without
        // blocking the UI thread.
        editor.putString("Language", Language);
        editor.apply();
    }

    public void onClickChangeProfil(View view) {
        startActivity(new Intent(this, ChangeProfil.class));
    }

    /**
     * super is not called, so the default finish-on-back never happens; back always opens the menu
     * on its profile fragment.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), Menu.class);
        intent.putExtra("setFragment", "Profil");
        startActivity(intent);
    }
}
