/*
 * Static helpers with no shared state, used across screens. It checks network state, stamps
 * today's date, and switches the app language on both the activity's and the application's
 * resources. It formats timer and stopwatch texts, replays a reused MediaPlayer from the start,
 * and loads an image from a URL on a worker thread before handing it to the main thread. It also
 * rounds a bitmap's corners and turns a points total into a level, an experience text and a
 * progress bar.
 */
package com.sellemex;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens: network state, dates, language, time texts, sounds,
 * avatars and the profile level.
 */
public class Instruments {

    /**
     * Returns false both when there is no active network and when one exists but is not yet
     * connected.
     */
    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    // Без пробелов: даты хранятся через пробел и потом делятся по нему (OnlyGrafExer)
    public static String getDate() {
        // Day and month are always two digits. Locale.US keeps the output independent of the
        // default locale that setLanguage replaces.
        return new SimpleDateFormat("dd.MM.yyyy", Locale.US).format(new Date());
    }

    // Экраны, созданные после вызова, загружаются на этом языке
    public static void setLanguage(Context context, String code) {
        // Setting the default changes formatting and any resources loaded later, while the two
        // updateLocale calls reconfigure the Resources already held by this context and by the
        // application.
        Locale locale = new Locale(code);
        Locale.setDefault(locale);
        updateLocale(context.getResources(), locale);
        updateLocale(context.getApplicationContext().getResources(), locale);
    }

    private static void updateLocale(Resources resources, Locale locale) {
        // The configuration is copied and changed, then applied as a whole through
        // updateConfiguration.
        Configuration config = new Configuration(resources.getConfiguration());
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getLanguage(Context context) {
        // When no language has been stored, the default locale's language is used, for example
        // "en" on an English device.
        return context.getSharedPreferences("SettingsLanguage", Context.MODE_PRIVATE)
                .getString("Language", Locale.getDefault().getLanguage());
    }

    // 5 секунд и 1 минута -> "1:05"
    public static String setTimeForTimer(int seconds, int minutes) {
        // Minutes are not padded or wrapped, so 75 minutes and 5 seconds give "75:05".
        return minutes + ":" + plusZero(seconds);
    }

    // Часы показываются только когда они есть: "05:09" или "1:05:09"
    public static String setTimeForStopwatch(int seconds, int minutes, long hours) {
        // With 0 hours, 9 minutes and 5 seconds this gives "09:05". With 1 hour it gives
        // "1:09:05", and hours are never padded.
        String time = plusZero(minutes) + ":" + plusZero(seconds);
        return hours > 0 ? hours + ":" + time : time;
    }

    public static String plusZero(int number) {
        // 7 gives "07", while 12 or 100 are returned unchanged.
        return number < 10 ? "0" + number : String.valueOf(number);
    }

    // Плеер используется повторно, поэтому звук каждый раз начинается сначала
    public static void soundPlayStart(MediaPlayer mediaPlayer) {
        // A null player is ignored, so callers need not check it.
        if (mediaPlayer == null) return;
        mediaPlayer.seekTo(0);
        mediaPlayer.start();
    }

    // Картинка грузится в фоне; пустой адрес, "0" или недоступный адрес оставляют view как есть
    public static void loadImage(final String url, final ImageView imageView) {
        if (url == null || url.isEmpty() || url.equals("0")) return;
        // The network read cannot run on the main thread, so opening and decoding happen on a new
        // thread for each call.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    InputStream stream = new URL(url).openStream();
                    final Bitmap bitmap = BitmapFactory.decodeStream(stream);
                    stream.close();
                    // decodeStream returns null when the data is not an image, so the view keeps
                    // its current picture.
                    if (bitmap == null) return;
                    // Views may only be changed on the main thread, so the bitmap is posted to the
                    // main looper.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, int pixels) {
        // The output is a new bitmap of the same size in ARGB_8888, so the cut corners can be
        // transparent, and the input bitmap is not changed.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        paint.setAntiAlias(true);
        canvas.drawRoundRect(new RectF(rect), pixels, pixels, paint);
        // SRC_IN keeps source pixels only where the rounded rectangle was already drawn. The
        // bitmap is therefore clipped to that shape with a corner radius of pixels in both
        // directions.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    // Очки - все сделанные повторения; для перехода с уровня n на n + 1 нужно n * 100 очков
    public static void setLevel(int points, TextView level, TextView exp, ProgressBar bar) {
        // For 250 points: level 1 costs 100, leaving 150 at level 2. Since 150 < 200 the loop
        // stops, giving level 2, "150/200" and a bar at 150 of 200. 0 points gives level 1,
        // "0/100".
        int levelNumber = 1;
        while (points >= levelNumber * 100) {
            points -= levelNumber * 100;
            levelNumber++;
        }
        level.setText(String.valueOf(levelNumber));
        // exp and bar may be null, in which case only the level text is set.
        if (exp != null) exp.setText(points + "/" + levelNumber * 100);
        if (bar != null) {
            bar.setMax(levelNumber * 100);
            bar.setProgress(points);
        }
    }
}
