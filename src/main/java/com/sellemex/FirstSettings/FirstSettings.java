/*
 * Runs the first-launch flow: a welcome panel slides in, and the next action slides it out, swaps
 * the welcome text and arrow for the Google sign-in prompt, and slides it back in. The sign-in
 * button opens the Google account picker. The chosen account's ID token is exchanged for a
 * Firebase credential in goMenu. On success the local database is wiped and refilled from the
 * remote one, the panel animates out, Menu opens and this activity finishes. Back presses are
 * ignored, so the user can leave only by signing in.
 */
package com.sellemex.FirstSettings;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthCredential;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.GoogleAuthProvider;
import com.sellemex.Database.DeleteAllDatabaseFromSQL;
import com.sellemex.Database.LoadDatabaseFromFirebase;
import com.sellemex.Instruments;
import com.sellemex.Menu.Menu;
import com.sellemex.R;

public class FirstSettings extends AppCompatActivity {

    /**
     * Request code passed to startActivityForResult and checked in onActivityResult, so that only
     * the picker's result is handled there.
     */
    private static final int SIGN_IN_CODE = 9001;
    SignInButton signInBt;
    TextView tvSignIn,tvWelcome;
    ImageView ivNext;
    LinearLayout llFirstSettings;

    private GoogleSignInClient mGoogleSignInClient;
    FirebaseAuth mAuth;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.first_settings);

        signInBt=(SignInButton)findViewById(R.id.signInButton);
        tvSignIn=(TextView)findViewById(R.id.textView_signIn);
        tvWelcome=(TextView)findViewById(R.id.textView_welcome);
        ivNext=(ImageView)findViewById(R.id.imageView_next);
        llFirstSettings=(LinearLayout)findViewById(R.id.llFirstSettings);
        // The sign-in prompt stays hidden until onClickFirstSettingsNext reveals it at the end of
        // its out-animation.
        tvSignIn.setVisibility(View.GONE);
        signInBt.setVisibility(View.GONE);

        llFirstSettings.startAnimation(AnimationUtils.loadAnimation(this,R.anim.first_setting_in));

        // Конфигурация входа в аккаунт
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestIdToken(getString(R.string.default_web_clientid))
                .requestEmail()
                .build();
        // Создаем класс GoogleSignInClient, который позволит нам выполнить вход в аккаунт
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);

        // Делаем обработчик нажатия на кнопку Sign In
        signInBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Открываем активити,в котором даем пользователю выбрать аккаунт из имеющихся на телефоне
                Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                startActivityForResult(signInIntent, SIGN_IN_CODE);
            }
        });

        //Если вызвать этот метод,то пользователь всегда будет выбирать аккаунт
        mGoogleSignInClient.signOut();


    }

    // Результат возврата в активити с выбором аккаунтов
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == SIGN_IN_CODE) {
            // getResult throws ApiException when sign-in failed or was cancelled; goMenu is then
            // skipped and the sign-in button stays visible for another try.
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            try {
                GoogleSignInAccount account = task.getResult(ApiException.class);
                goMenu(account);
            } catch (ApiException e) {
                e.printStackTrace();
            }

            // The connectivity check runs after either outcome, so the offline toast can appear
            // even while goMenu's Firebase sign-in is pending.
            if(!Instruments.isOnline(this)){
                Toast.makeText(this, getString(R.string.No_internet_connection), Toast.LENGTH_LONG).show();
            }

        }
    }

    // Выбранный пользователем аккаунт посылаем в авторизацию Firebase
    private void goMenu(final GoogleSignInAccount account) {

       // mAuth is assigned only here, so it is set only once an account has been picked.
       mAuth = FirebaseAuth.getInstance();

        // Здесь получаем ключ по нашему аккаунту Google
         final AuthCredential credential = GoogleAuthProvider.getCredential(account.getIdToken(),null);

        //Делаем авторизацию
        mAuth.signInWithCredential(credential)
           .addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
               @Override
               public void onComplete(@NonNull Task<AuthResult> task) {
                    if (task.isSuccessful()) {
                        Toast.makeText(getApplicationContext(),"ok",Toast.LENGTH_SHORT).show();
                        //Если авторизация прошла успешно,то удаляем все из локальной БД и загружаем все с удаленной БД
                        DeleteAllDatabaseFromSQL delete_allDatabaseFrom_sql = new DeleteAllDatabaseFromSQL(getApplicationContext());
                        // Deleting runs before loading so that the freshly loaded remote rows are
                        // not wiped afterwards.
                        delete_allDatabaseFrom_sql.deleteAll();
                        LoadDatabaseFromFirebase load_databaseFromFirebase = new LoadDatabaseFromFirebase(getApplicationContext());
                        load_databaseFromFirebase.loadAll();

                        //Анимация ухода с первых настроек
                        final Animation animation =AnimationUtils.loadAnimation(getApplicationContext(),R.anim.first_setting_out);
                        llFirstSettings.startAnimation(animation);
                        // The listener is attached right after startAnimation but before the first
                        // animated frame is drawn, so onAnimationEnd still fires.
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                // Navigation waits for the out-animation to end, so the panel
                                // finishes sliding away before Menu appears.
                                tvSignIn.setVisibility(View.GONE);
                                signInBt.setVisibility(View.GONE);

                                //переходим в меню
                                Intent intent = new Intent(getApplicationContext(), Menu.class);
                                // The extra under key setFragment carries the string Treining to
                                // Menu.
                                intent.putExtra("setFragment", "Treining");
                                startActivity(intent);
                                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec);
                                // Signed in: Back from Menu must not come back to this screen.
                                finish();
                            }
                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });


                    }
                   else{
                        // On failure only a toast is shown; the screen stays as it is and the
                        // button can be pressed again.
                        Toast.makeText(getApplicationContext(),"NO ok",Toast.LENGTH_SHORT).show();
                        }

               }
           });



    }

    @Override
    public void onBackPressed() {
        //супер метод не вызываем,чтобы нельзя было уйти с этой активити
    }


    /**
     * The view swap happens in onAnimationEnd: welcome text and arrow are hidden and the sign-in
     * controls shown while the panel is off screen, then the in-animation brings it back with the
     * new content.
     */
    public void onClickFirstSettingsNext(View view) {
        final Animation animation =AnimationUtils.loadAnimation(this,R.anim.first_setting_out);
        llFirstSettings.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }
            @Override
            public void onAnimationEnd(Animation animation) {
                tvSignIn.setVisibility(View.VISIBLE);
                signInBt.setVisibility(View.VISIBLE);

                tvWelcome.setVisibility(View.GONE);
                ivNext.setVisibility(View.GONE);

                llFirstSettings.startAnimation(AnimationUtils.loadAnimation(getApplicationContext(),R.anim.first_setting_in));

            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

    }
}
