/*
 * Wraps a TextToSpeech engine and builds spoken phrases that pair a count with an exercise word.
 * The voice flag is read from "SettingsTraining" once, in the constructor, so a later change only
 * affects new instances. speak drops any text while that flag is off. onInit sets the engine
 * language from "SettingsLanguage" once the engine reports readiness. The speak*N methods choose a
 * resource string by the last digit and the last two digits of the count.
 */
package com.sellemex;

import android.content.Context;
import android.content.SharedPreferences;
import android.speech.tts.TextToSpeech;

import java.util.Locale;

public class Speak implements TextToSpeech.OnInitListener {
    public TextToSpeech mTTS;
    private Boolean Voice;
    Context context;

    public Speak(Context context) {
        SharedPreferences settings = context.getSharedPreferences("SettingsTraining", Context.MODE_PRIVATE);
        Voice = settings.getBoolean("BooleanVoice", true);
        // Passing this registers onInit as the engine's readiness callback; the engine is not
        // usable until that callback reports SUCCESS.
        mTTS = new TextToSpeech(context, this);
        mTTS.setPitch(1.05f);
        this.context = context;
    }

    public Speak(Context context, float speechRate, float pitch) {
        SharedPreferences settings = context.getSharedPreferences("SettingsTraining", Context.MODE_PRIVATE);
        Voice = settings.getBoolean("BooleanVoice", true);
        mTTS = new TextToSpeech(context, this);
        mTTS.setPitch(pitch);
        mTTS.setSpeechRate(speechRate);
        this.context = context;
    }

    public void speak(String text) {
        if (Voice) {
            // QUEUE_FLUSH cuts off whatever is still being spoken, so only the latest phrase is
            // heard.
            mTTS.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    /**
     * Branches run in order and later ones overwrite earlier ones. For example, 12 first gets
     * Pushups, then the final branch replaces it, as for 112. n = 21 gives "20 " followed by the
     * одно text. Negative n matches no branch and returns "".
     */
    public String speakPushUpsN(int n) {
        String string = "";
        if (n == 1) {
            string = context.getString(R.string.одно) + " " + context.getString(R.string.отжимание);
        }
        if (n % 10 == 1 && n % 100 != 11 && n != 1) {
            string = n / 10 * 10 + " " + context.getString(R.string.одно) + " " + context.getString(R.string.отжимание);
        }
        if (n % 10 == 2 || n % 10 == 3 || n % 10 == 4) {
            string = n + " " + context.getString(R.string.Pushups);
        }
        if (n % 10 == 5 || n % 10 == 6 || n % 10 == 7 || n % 10 == 8 || n % 10 == 9 || n % 10 == 0 ||
                n % 100 == 11 || n % 100 == 12 || n % 100 == 13 || n % 100 == 14) {
            string = n + " " + context.getString(R.string.отжиманий);
        }
        return string;
    }

    /**
     * Same branch order as speakPushUpsN, but for counts ending in 1 other than 1 and 11 the full
     * number is kept: 21 gives "21 " plus упражнение. 0 matches the last branch and gives "0 "
     * plus упражнений.
     */
    public String speakExercisesN(int n) {
        String string = "";
        if (n == 1) {
            string = context.getString(R.string.одно) + " " + context.getString(R.string.упражнение);
        }
        if (n % 10 == 1 && n % 100 != 11 && n != 1) {
            string = n + " " + context.getString(R.string.упражнение);
        }
        if (n % 10 == 2 || n % 10 == 3 || n % 10 == 4) {
            string = n + " " + context.getString(R.string.Exercises);
        }
        if (n % 10 == 5 || n % 10 == 6 || n % 10 == 7 || n % 10 == 8 || n % 10 == 9 || n % 10 == 0 ||
                n % 100 == 11 || n % 100 == 12 || n % 100 == 13 || n % 100 == 14) {
            string = n + " " + context.getString(R.string.упражнений);
        }
        return string;
    }

    /**
     * Unlike the other builders, 1 is spoken as the digit "1 " plus BodyLift. 22 gives "22 " plus
     * подъёма_корпуса. 13 gives "13 " plus подъёмов_корпуса.
     */
    public String speakBodyLiftN(int n) {
        String string = "";
        if (n == 1) {
            string = n + " " + context.getString(R.string.BodyLift);
        }
        if (n % 10 == 1 && n % 100 != 11 && n != 1) {
            string = n + " " + context.getString(R.string.BodyLift);
        }
        if (n % 10 == 2 || n % 10 == 3 || n % 10 == 4) {
            string = n + " " + context.getString(R.string.подъёма_корпуса);
        }
        if (n % 10 == 5 || n % 10 == 6 || n % 10 == 7 || n % 10 == 8 || n % 10 == 9 || n % 10 == 0 ||
                n % 100 == 11 || n % 100 == 12 || n % 100 == 13 || n % 100 == 14) {
            string = n + " " + context.getString(R.string.подъёмов_корпуса);
        }
        return string;
    }

    /**
     * Same scheme as speakPushUpsN with squat strings: 31 gives "30 " plus одно and приседание.
     * Negative counts give negative remainders in Java, so no branch matches and "" is returned.
     */
    public String speakSquatsN(int n) {
        String string = "";
        if (n == 1) {
            string = context.getString(R.string.одно) + " " + context.getString(R.string.приседание);
        }
        if (n % 10 == 1 && n % 100 != 11 && n != 1) {
            string = n / 10 * 10 + " " + context.getString(R.string.одно) + " " + context.getString(R.string.приседание);
        }
        if (n % 10 == 2 || n % 10 == 3 || n % 10 == 4) {
            string = n + " " + context.getString(R.string.Squats);
        }
        if (n % 10 == 5 || n % 10 == 6 || n % 10 == 7 || n % 10 == 8 || n % 10 == 9 || n % 10 == 0 ||
                n % 100 == 11 || n % 100 == 12 || n % 100 == 13 || n % 100 == 14) {
            string = n + " " + context.getString(R.string.приседаний);
        }
        return string;
    }

    @Override
    public void onInit(int status) {
        try {
            // A NullPointerException anywhere in this block is caught and ignored, leaving the
            // engine's default language.
            SharedPreferences settings = context.getSharedPreferences("SettingsLanguage", Context.MODE_PRIVATE);
            if (status == TextToSpeech.SUCCESS) {
                // Uses the saved "Language" code, or the device's language when none is stored.
                Locale locale = new Locale(settings.getString("Language", Locale.getDefault().getLanguage()));
                mTTS.setLanguage(locale);
            }
        } catch (NullPointerException e) {
        }
    }

}
