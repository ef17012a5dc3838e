package com.sellemex.Menu;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomNavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.sellemex.FirstSettings.FirstSettings;
import com.sellemex.GeneralSettings;
import com.sellemex.Menu.Profil.ChangeProfil;
import com.sellemex.Menu.Profil.Friends;
import com.sellemex.Mixed.Mixed;
import com.sellemex.OnlineCompetitions.CompetitionsCreateOrParticipate;
import com.sellemex.OnlyExercise.OnlyBodyLift.OnlyBodyLift;
import com.sellemex.OnlyExercise.OnlyPushUps.OnlyPushups;
import com.sellemex.OnlyExercise.OnlySquat.OnlySquat;
import com.sellemex.R;
import com.sellemex.StopwatchAndTimer.BoxerTimer;
import com.sellemex.StopwatchAndTimer.Stopwatch;

/**
 * Bottom-navigation host with two stacked containers. frameTraining always holds fragmentTraining
 * and its visibility never changes on tab switches. The Training tab shows only when frameOther,
 * which holds Progress or Profil, is set to GONE.
 */
public class Menu extends AppCompatActivity
{
    BottomNavigationView navigationView;
    /**
     * Indexed by nowFragment (0 Progress, 1 Training, 2 Profil), so nowFragment must stay within
     * 0..2. Each Animation keeps one listener, and setAnimationListener replaces it. A tab switch
     * and a later exercise button that share the same index overwrite each other's listener, and
     * the last one set wins.
     */
    Animation[] animCloseFragment = new Animation[3];
    Animation animFragmentProgress, animFragmentTraining, animFragmentProfil;
    FrameLayout frameOther, frameTraining;

    FragmentProfil fragmentProfil;
    FragmentProgress fragmentProgress;
    FragmentTraining fragmentTraining;

    GoogleSignInAccount account;

    //0 - fragmentProgress, 1 - fragmentTraining, 2 - fragmentProfil
    int nowFragment = 2;

    View menuTraining, menuProfil, menuProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        account= GoogleSignIn.getLastSignedInAccount(this);

        // With no signed-in account the layout is never set, and none of the views, animations or
        // fragments are created. Every other method here dereferences them, so this Menu finishes.
        if(account == null) //est l user
        {
            Intent intent = new Intent(Menu.this, FirstSettings.class); //s'authentifier
            startActivity(intent);
            finish();
        }
        else
        {
            setContentView(R.layout.menu); //dmarrer la menu
            navigationView = (BottomNavigationView) findViewById(R.id.nav_menu);
            frameOther = (FrameLayout) findViewById(R.id.frameOther);
            frameTraining = (FrameLayout) findViewById(R.id.frameTraining);

            animFragmentProgress = AnimationUtils.loadAnimation(Menu.this, R.anim.open_fragment_progress);
            animFragmentTraining = AnimationUtils.loadAnimation(Menu.this, R.anim.open_fragment_training);
            animFragmentProfil = AnimationUtils.loadAnimation(Menu.this, R.anim.open_fragment_profile);

            animCloseFragment[0] = AnimationUtils.loadAnimation(Menu.this, R.anim.close_fragment_progress);
            animCloseFragment[1] = AnimationUtils.loadAnimation(Menu.this, R.anim.close_fragment_training);
            animCloseFragment[2] = AnimationUtils.loadAnimation(Menu.this, R.anim.close_fragment_profile);

            fragmentProgress = new FragmentProgress();
            fragmentTraining = new FragmentTraining();
            fragmentProfil = new FragmentProfil();

            // Runs before openingOfCertainFragment, so frameTraining has content even when the
            // extra matches no tab.
            setFragmentFrameTraining(fragmentTraining);

            String setFragmentStr;
            setFragmentStr = getIntent().getStringExtra("setFragment");
            // A missing extra becomes "" so the equals calls below cannot throw. "" matches no
            // branch, so frameOther gets no fragment and nowFragment stays 2.
            if(setFragmentStr == null) setFragmentStr = "";
            openingOfCertainFragment(setFragmentStr);

            setOnClickNavView(); //grer OnClickView
        }
    }

    /**
     * The keys must match the sender's spelling exactly, including "Treining". Any other value
     * opens nothing.
     */
    private void openingOfCertainFragment(String setFragmentStr)
    {
        //переход на фрагмент (нужно помнить че этот метод исп только тогда когда актив запускается извне (не внутри себа))
        if(setFragmentStr.equals("Treining"))
        {
            // setOnClickNavView runs after this method, so this click only moves the selected
            // item. The switch handler is not attached yet. That is why the fragment, nowFragment
            // and the animation are set by hand here.
            menuTraining = findViewById(R.id.menuTraining);
            menuTraining.callOnClick(); //кликнуть по кнопке
            setFragmentFrameTraining(fragmentTraining); //отобразить фрагмента Training
            nowFragment=1;
            frameOther.setVisibility(View.GONE); // as the Training tab's switch leaves it
            frameTraining.startAnimation(animFragmentTraining); //начать анимацию
        }
        else if(setFragmentStr.equals("Profil"))
        {
            menuProfil = findViewById(R.id.menuProfil);
            menuProfil.callOnClick(); //кликнуть по кнопке
            setFragmentFrameOther(fragmentProfil); //отобразить фрагмента Profil
            nowFragment=2;
            frameOther.startAnimation(animFragmentProfil); //начать анимацию
        }
        else if(setFragmentStr.equals("Progress"))
        {
            menuProgress = findViewById(R.id.menuProgress);
            menuProgress.callOnClick(); //кликнуть по кнопке
            setFragmentFrameOther(fragmentProgress); //отобразить фрагмента Progress
            nowFragment=0;
            frameOther.startAnimation(animFragmentProgress); //начать анимацию
        }
    }

    private void setOnClickNavView()
    {
        //обработка нажатия кнопки будет в зависимости от того на каком фрагменту мы сейчас находимся (nowFragment)
        navigationView.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener()
        {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item)
            {
            /*
                nowFragment
                0 - fragmentProgress
                1 - fragmentTraining
                2 - fragmentProfil
            */
                switch (item.getItemId())
                {
                    case R.id.menuProgress:
                        // Coming from Training (1) there is no close animation, because frameOther
                        // is already hidden. The close animation starts before its listener is set
                        // in startAnimationFragmentProgress. This works because onAnimationEnd
                        // fires later on the UI thread.
                        if(nowFragment != 1) frameOther.startAnimation(animCloseFragment[nowFragment]); //вид фрагментов (на которой мы находимся в данный момент) анимация
                        startAnimationFragmentProgress(); //fragmentProgress анимация и view
                        // Must come after startAnimationFragmentProgress, which reads nowFragment
                        // to pick the previous tab's close animation. Example: from Profil,
                        // animCloseFragment[2] plays, its end shows fragmentProgress, and only
                        // then is nowFragment 0.
                        nowFragment=0; //поменять что теперь у нас активат fragmentProgress
                        return true;

                    // Reselecting Training does nothing but still returns true, so the item stays
                    // selected.
                    case R.id.menuTraining:
                        if(nowFragment != 1)
                        {
                            frameOther.startAnimation(animCloseFragment[nowFragment]); //вид фрагментов (на которой мы находимся в данный момент) анимация
                            // Only attaches the listener that hides frameOther. The close
                            // animation was already started on the previous line.
                            startAnimationFragmentTraining(); //fragmentTraining анимация и view
                            nowFragment=1; //поменять что теперь у нас активат fragmentTraining
                        }
                        return true;

                    case R.id.menuProfil:
                        if(nowFragment != 1) frameOther.startAnimation(animCloseFragment[nowFragment]); //вид фрагментов (на которой мы находимся в данный момент) анимация
                        startAnimationFragmentProfile(); //fragmentProfile анимация и view
                        nowFragment=2; //поменять что теперь у нас активат fragmentProfil
                        return true;
                }
                return false;
            }
        });
    }

    /**
     * From Progress or Profil, the new fragment is shown only when the old one's close animation
     * ends. From Training, it is shown at once. Reselecting Progress closes and reopens it.
     */
    private void startAnimationFragmentProgress()
    {
        //анимация для fragmentProgress при нажатии на него скрыть фрагмент с которой мы заходили и делать visible = VISIBLE
        if(nowFragment != 1) //на каком фрагментом мы были до нажатия
        {
            animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener()
            {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    //анимация закрытия предыдущего фрагмента закончена (AnimationListener)
                    //настройка перехода и отображения fragmentProgress
                    frameOther.setVisibility(View.VISIBLE); //делаем видиммы frameOther
                    frameOther.startAnimation(animFragmentProgress); //начало открытие fragmentProgress (анимация)
                    setFragmentFrameOther(fragmentProgress); //поменять фрагмент
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        else
        {
            //если предыдущим фрагментом был fragmentTraining то нет смысла делать анимацию закрытия (на вход не нужно запускать анимацию закрытия)
            frameOther.setVisibility(View.VISIBLE); //делаем видиммы frameOther
            frameOther.startAnimation(animFragmentProgress); //начало открытие fragmentProgress (анимация)
            setFragmentFrameOther(fragmentProgress); //поменять фрагмент
        }
    }

    /**
     * Has no nowFragment == 1 guard. Its only caller checks that first, since frameOther is
     * already hidden on Training.
     */
    private void startAnimationFragmentTraining()
    {
        //анимация для fragmentTraining при нажатии на него скрыть фрагмент с которой мы заходили и делать visible = GONE
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation) {}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //настройка отображения
                frameOther.setVisibility(View.GONE); //делаем скрытым frameOther
            }

            @Override
            public void onAnimationRepeat(Animation animation){}
        });
    }

    /**
     * Mirrors startAnimationFragmentProgress with fragmentProfil and its open animation.
     */
    private void startAnimationFragmentProfile()
    {
        //анимация для fragmentProfil при нажатии на него скрыть фрагмент с которой мы заходили и делать visible = VISIBLE
        if(nowFragment != 1) //на каком фрагментом мы были до нажатия
        {
            animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
            {
                @Override
                public void onAnimationStart(Animation animation) {}

                @Override
                public void onAnimationEnd(Animation animation)
                {
                    //анимация закрытия предыдущего фрагмента закончена (AnimationListener)
                    //настройка перехода и отображения fragmentProfil
                    frameOther.setVisibility(View.VISIBLE); //делаем видиммы frameOther
                    frameOther.startAnimation(animFragmentProfil); //начало открытие fragmentProfil (анимация)
                    setFragmentFrameOther(fragmentProfil); //поменять фрагмент
                }

                @Override
                public void onAnimationRepeat(Animation animation) {}
            });
        }
        else
        {
            //если предыдущим фрагментом был fragmentTraining то нет смысла делать анимацию закрытия (на вход не нужно запускать анимацию закрытия)
            frameOther.setVisibility(View.VISIBLE); //делаем видиммы frameOther
            frameOther.startAnimation(animFragmentProfil); //начало открытие fragmentProfil (анимация)
            setFragmentFrameOther(fragmentProfil); //поменять фрагмент
        }
    }

    //методы для показ фрагментов
    private void setFragmentFrameOther(Fragment fragment)
    {
        // replace leaves exactly one fragment in frameOther. The same fragment instances are
        // reused on every switch, and commit applies the change asynchronously.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameOther, fragment);
        fragmentTransaction.commit();
    }
    private void setFragmentFrameTraining(Fragment fragment)
    {
        // Same as setFragmentFrameOther, but for frameTraining.
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frameTraining, fragment);
        fragmentTransaction.commit();
    }

    //методы при нажатии на конопки упражнений
    public void onClickButtonPushUps(View view)
    {
        //нажатие по конопке PushUps
        //код для анимации, переходы и повяснурия и изчезание view и т.д.
        frameTraining.startAnimation(animCloseFragment[nowFragment]); //начало анимации для frameTraining (анимация закрытия текущего фрагмента)
        // One Animation instance drives both frameTraining and navigationView. Its listener is
        // attached after both starts, and its end fires later on the UI thread.
        navigationView.startAnimation(animCloseFragment[nowFragment]); //начало анимации для navigationView (анимация закрытия текущего фрагмента)
        // Replaces any listener a tab switch left on this close animation. All views are hidden
        // and the next activity starts only after the animation ends.
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //анимация закрытия закончена (AnimationListener), скрыть все view
                frameOther.setVisibility(View.GONE);
                frameTraining.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                //переход на другой активность
                Intent intent = new Intent(getApplicationContext(), OnlyPushups.class);
                startActivity(intent);
                // Called right after startActivity so the fade replaces the default transition for
                // this launch.
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec); //эфек плавний перехода
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Same sequence as onClickButtonPushUps, but opens OnlyBodyLift.
     */
    public void onClickButtonBodyLift(View view)
    {
        //нажатие по конопке BodyLift
        //код для анимации, переходы и повяснурия и изчезание view и т.д.
        frameTraining.startAnimation(animCloseFragment[nowFragment]); //начало анимации для frameTraining (анимация закрытия текущего фрагмента)
        navigationView.startAnimation(animCloseFragment[nowFragment]); //начало анимации для navigationView (анимация закрытия текущего фрагмента)
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //анимация закрытия закончена (AnimationListener), скрыть все view
                frameOther.setVisibility(View.GONE);
                frameTraining.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                //переход на другой активность
                Intent intent = new Intent(getApplicationContext(), OnlyBodyLift.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec); //эфек плавний перехода
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }
    /**
     * Same sequence as onClickButtonPushUps, but opens Mixed.
     */
    public void onClickButtonMixed(View view)
    {
        //нажатие по конопке Mixed
        //код для анимации, переходы и повяснурия и изчезание view и т.д.
        frameTraining.startAnimation(animCloseFragment[nowFragment]); //начало анимации для frameTraining (анимация закрытия текущего фрагмента)
        navigationView.startAnimation(animCloseFragment[nowFragment]); //начало анимации для navigationView (анимация закрытия текущего фрагмента)
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //анимация закрытия закончена (AnimationListener), скрыть все view
                frameOther.setVisibility(View.GONE);
                frameTraining.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                //переход на другой активность
                Intent intent = new Intent(getApplicationContext(), Mixed.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec); //эфек плавний перехода
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    //метод при нажатии на иконку Stopwatch
    public void onClickStopwatch(View view)
    {
        // A fresh Animation on each click, so its listener never collides with the shared close
        // animations. The screen opens only after the click animation ends.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);

        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                Intent intent = new Intent(Menu.this, Stopwatch.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    //метод при нажатии на иконку GeneralSettings
    public void onClickGeneralSettings(View view)
    {
        // Same as onClickStopwatch, but opens GeneralSettings.
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);

        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                Intent intent = new Intent(Menu.this, GeneralSettings.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    //методы при нажатии на конопки профиля
    public void onClickAvatar(View view)
    {
        //нажатие по аватару
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);

        // Same pattern as onClickStopwatch, but opens ChangeProfil.
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                Intent intent = new Intent(Menu.this, ChangeProfil.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void onClicFriends(View view)
    {
        //нажатие по конопке Friends
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);

        // Same pattern as onClickStopwatch, but opens Friends.
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                Intent intent = new Intent(Menu.this, Friends.class);
                startActivity(intent);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void onClickTimer(View view)
    {
        //нажатие по конопке Timer
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.click);

        // Same pattern as onClickStopwatch, but opens BoxerTimer, without the fade used by the
        // exercise buttons.
        view.startAnimation(animation);
        animation.setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //переход на другой активность
                startActivity(new Intent(getApplicationContext(), BoxerTimer.class));
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Same sequence as onClickButtonPushUps, but opens OnlySquat.
     */
    public void onClickSquats(View view)
    {
        //нажатие по конопке Squats
        //код для анимации, переходы и повяснурия и изчезание view и т.д.
        frameTraining.startAnimation(animCloseFragment[nowFragment]); //начало анимации для frameTraining (анимация закрытия текущего фрагмента)
        navigationView.startAnimation(animCloseFragment[nowFragment]); //начало анимации для navigationView (анимация закрытия текущего фрагмента)
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //анимация закрытия закончена (AnimationListener), скрыть все view
                frameOther.setVisibility(View.GONE);
                frameTraining.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                //переход на другой активность
                Intent intent = new Intent(getApplicationContext(), OnlySquat.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec); //эфек плавний перехода
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    /**
     * Same sequence as onClickButtonPushUps, but opens CompetitionsCreateOrParticipate.
     */
    public void onClickCompetitionsWithFriends(View view)
    {
        //нажатие по конопке CompetitionsWithFiends (Competitions)
        //код для анимации, переходы и повяснурия и изчезание view и т.д.
        frameTraining.startAnimation(animCloseFragment[nowFragment]); //начало анимации для frameTraining (анимация закрытия текущего фрагмента)
        navigationView.startAnimation(animCloseFragment[nowFragment]); //начало анимации для navigationView (анимация закрытия текущего фрагмента)
        animCloseFragment[nowFragment].setAnimationListener(new Animation.AnimationListener() //запустить проверку по тому как закончилась анимация
        {
            @Override
            public void onAnimationStart(Animation animation){}

            @Override
            public void onAnimationEnd(Animation animation)
            {
                //анимация закрытия закончена (AnimationListener), скрыть все view
                frameOther.setVisibility(View.GONE);
                frameTraining.setVisibility(View.GONE);
                navigationView.setVisibility(View.GONE);
                //переход на другой активность
                Intent intent = new Intent(getApplicationContext(), CompetitionsCreateOrParticipate.class);
                startActivity(intent);
                overridePendingTransition(R.anim.alpha_from0_to100_250mlsec, R.anim.alpha_from100_to0_250mlsec); //эфек плавний перехода
            }

            @Override
            public void onAnimationRepeat(Animation animation) {}
        });
    }

    @Override
    public void onBackPressed()
    {
        //переход на главный экран (Home)
        super.onBackPressed();

        // Launched after the default back handling, so the device home screen comes up instead of
        // whatever lies behind this activity in the back stack.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

    }
}
