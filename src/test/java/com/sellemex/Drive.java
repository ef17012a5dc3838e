package com.sellemex;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Test helpers: the user's steps (time passing, a tap on a labelled view), an image, the database stand-in. */
public final class Drive {
    private Drive() {
    }

    public static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The shown views whose text holds this text. */
    public static ArrayList<View> views(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found;
    }

    public static void tap(Activity activity, int text) {
        views(activity, activity.getString(text)).get(0).performClick();
    }

    /** The activity this one started next, checked to be of the expected class. */
    public static Intent next(Activity activity, Class<?> expected) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** A real black PNG of this size, as a file: URL. */
    public static String png(int width, int height) throws Exception {
        File file = File.createTempFile("avatar", ".png");
        ImageIO.write(new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file).toString();
    }

    /** Idles until the view shows a bitmap (Instruments.loadImage loads on its own thread). */
    public static Bitmap awaitBitmap(ImageView view) throws Exception {
        for (int i = 0; i < 100 && !(view.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return ((BitmapDrawable) view.getDrawable()).getBitmap();
    }

    /** The value at this path of the database stand-in, read as the app reads it. */
    public static Object get(String path) {
        final Object[] value = new Object[1];
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference(path);
        ref.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                value[0] = snapshot.getValue();
                ref.removeEventListener(this);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        shadowOf(Looper.getMainLooper()).idle();
        return value[0];
    }

    /** The live java.util.Timer threads: a Timer that is never cancelled keeps its thread. */
    public static Set<Thread> timers() {
        Set<Thread> timers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-")) timers.add(thread);
        }
        return timers;
    }

    /** Whether every Timer thread started since this snapshot has ended (waits up to a second). */
    public static boolean timersEnded(Set<Thread> before) throws InterruptedException {
        for (int i = 0; i < 20 && !before.containsAll(timers()); i++) Thread.sleep(50);
        return before.containsAll(timers());
    }

    public static void put(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
    }
}
