package com.news.ig;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/** The host's part in a run: makes photos, answers the picker and starts what the app asks for. */
class App {

    /** A 400 x 300 PNG photo, one colour on the left half and another on the right. */
    static File photo(int left, int right) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        canvas.drawRect(200, 0, 400, 300, paint);
        File file = File.createTempFile("photo", ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Starts the app at its launcher, picks the photo and returns the editor it opens. */
    static MainActivity start(File photo) {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        pick(start, photo);
        Intent editor = shadowOf(start).getNextStartedActivity();
        return (MainActivity) launch(editor);
    }

    /** Answers the activity's open picker request with the file, as the gallery would. */
    static void pick(Activity activity, File file) {
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        settle();
    }

    /** Starts the activity that the intent names, shown and laid out. */
    static Activity launch(Intent intent) {
        Class<? extends Activity> type;
        try {
            type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    /** Hands a finished activity's result back to the one that asked for it. */
    static void answer(Activity caller, Intent request, Activity finished) {
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        settle();
    }

    /** Chooses template N in TempleteActivity, as a tap on its slot does. */
    static void chooseTemplate(MainActivity editor, int slot) {
        editor.findViewById(R.id.lineartempletes).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity templates = launch(request);
        templates.findViewById(templates.getResources().getIdentifier("relativeTmp" + slot, "id", "com.news.ig")).performClick();
        answer(editor, request, templates);
    }

    /** Runs the main looper until image loads on other threads have come back. */
    static void settle() {
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    static boolean near(int expected, int actual) {
        return Math.abs(Color.red(expected) - Color.red(actual)) < 12
                && Math.abs(Color.green(expected) - Color.green(actual)) < 12
                && Math.abs(Color.blue(expected) - Color.blue(actual)) < 12;
    }
}
