/*
 * Splash screen: the three caption texts start invisible while the logo animation plays, and the
 * end listener gives them their colour and starts their own animations. Meanwhile the saved
 * language is applied. After a fixed 2600 ms the Menu opens on its "Treining" fragment and this
 * screen finishes.
 */
package com.sellemex;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.sellemex.Menu.Menu;

import java.util.Locale;

import pl.droidsonroids.gif.GifImageView;

public class Logo extends AppCompatActivity {
    GifImageView givLogo;
    TextView tvStreet, tvOf, tvSport;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.logo);

        tvStreet = findViewById(R.id.textView_street);
        tvOf = findViewById(R.id.textView_of);
        tvSport = findViewById(R.id.textView_sport);
        givLogo = findViewById(R.id.logo);
        // The texts are made transparent rather than hidden, so they keep their layout space and
        // appear in place when the logo animation ends.
        tvStreet.setTextColor(Color.TRANSPARENT);
        tvOf.setTextColor(Color.TRANSPARENT);
        tvSport.setTextColor(Color.TRANSPARENT);

        Animation animation_logo = AnimationUtils.loadAnimation(this, R.anim.logo_logo);
        animation_logo.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                tvStreet.setTextColor(ContextCompat.getColor(Logo.this, R.color.Text));
                tvOf.setTextColor(ContextCompat.getColor(Logo.this, R.color.Text));
                tvSport.setTextColor(ContextCompat.getColor(Logo.this, R.color.Text));
                tvStreet.setAnimation(AnimationUtils.loadAnimation(Logo.this, R.anim.logo_street));
                tvOf.setAnimation(AnimationUtils.loadAnimation(Logo.this, R.anim.logo_of));
                tvSport.startAnimation(AnimationUtils.loadAnimation(Logo.this, R.anim.logo_sport));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        givLogo.startAnimation(animation_logo);
        setLanguages();
        // The Handler is built on the main thread and posts back to it; the delay is fixed and
        // does not wait for the animations to end.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(Logo.this, Menu.class);
                intent.putExtra("setFragment", "Treining");
                startActivity(intent);
                // finish removes the splash from the back stack, so back from Menu does not return
                // here.
                finish();
            }
        }, 2600);

    }

    private void setLanguages() {
        // SharedPreferences Language
        SharedPreferences settings = getSharedPreferences("SettingsLanguage", MODE_PRIVATE);

        // Falls back to the device's language code when GeneralSettings has never saved a choice.
        Instruments.setLanguage(getBaseContext(), settings.getString("Language", Locale.getDefault().getLanguage()));
    }

}
