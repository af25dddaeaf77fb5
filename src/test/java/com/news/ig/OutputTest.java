/*
 * Checks the editor's output steps after starting it on a red-left, blue-right photo: a click on
 * export switches to a result mode with the controls hidden, the result image shown and the
 * sticker view no longer taking touches, and back returns to editing. Save and share are expected
 * to write a JPEG under external storage's NewsIG folder with the size of the activity's
 * bitmapFinal; save then shows a dialog whose Yes adds the file to the media store. The tests read
 * the activity's mInterstitialAd and bitmapFinal fields directly and set the paid state and the
 * storage location themselves.
 */
package com.news.ig;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.nio.file.Files;
import java.util.List;

import utils.ApplicationPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 6 to 10: export, back from export, save, share and start over. */
@RunWith(RobolectricTestRunner.class)
public class OutputTest {

    @Test
    public void exportRendersTheTemplateWithItsLogoAndAsksForAds() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.relativeExport).performClick();

        // For an unpaid user, export is expected to have created the interstitial ad object.
        assertNotNull(editor.mInterstitialAd);
        // In result mode the sticker view must refuse a touch on the logo, so the logo can't be
        // moved on the rendered output.
        assertFalse(touchLogo(editor));
        for (int hidden : new int[]{R.id.relativeExport, R.id.linear1, R.id.btnstartover, R.id.relativeMain, R.id.relative10a}) {
            assertEquals(View.GONE, editor.findViewById(hidden).getVisibility());
        }
        for (int shown : new int[]{R.id.relativeheader, R.id.linearSave, R.id.relativeResult}) {
            assertEquals(View.VISIBLE, editor.findViewById(shown).getVisibility());
        }
        // The result view is an ImageView holding a BitmapDrawable of the rendered template.
        Bitmap result = ((BitmapDrawable) ((ImageView) editor.findViewById(R.id.relativeResult)).getDrawable()).getBitmap();
        int w = result.getWidth(), h = result.getHeight();
        // Points 5 pixels in from the top corners fall on the photo's red and blue halves, so the
        // photo was rendered unmirrored.
        assertTrue(App.near(Color.RED, result.getPixel(5, 5)));
        assertTrue(App.near(Color.BLUE, result.getPixel(w - 5, 5)));
        assertTrue(App.near(Color.rgb(255, 152, 0), result.getPixel(w / 2, h / 2)));
        // The bottom-right corner must carry template 1's colour, drawn from the tmp1 colour
        // resource.
        assertTrue(App.near(editor.getResources().getColor(R.color.tmp1), result.getPixel(w - 3, h - 3)));
        boolean text = false;
        // Any near-white pixel in the row 12 pixels above the bottom shows that text was rendered
        // there; which text is not checked.
        for (int x = 0; x < w; x++) {
            text |= App.near(Color.WHITE, result.getPixel(x, h - 12));
        }
        assertTrue(text);
    }

    @Test
    public void aPaidUserIsAskedForNoAds() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        // Paid here by test code alone.
        new ApplicationPrefs(editor).setLoginAS("paid");
        editor.findViewById(R.id.relativeExport).performClick();
        assertNull(editor.mInterstitialAd);
    }

    @Test
    public void theBackButtonOrSystemBackBringsTheEditorBack() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.relativeExport).performClick();
        // The in-screen back button must restore editing, just as the system back key does below.
        editor.findViewById(R.id.btnBack).performClick();
        assertEditing(editor);

        editor.findViewById(R.id.relativeExport).performClick();
        // From result mode, system back returns to editing without finishing; only a second back,
        // made while editing, finishes the editor.
        editor.onBackPressed();
        assertEditing(editor);
        assertFalse(editor.isFinishing());

        editor.onBackPressed();
        assertTrue(editor.isFinishing());
    }

    @Test
    public void saveWritesTheResultAsAJpegOfTheVisibleTemplate() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        // With template 3 chosen the file is expected as temp3.jpg, so the file name follows the
        // template number.
        App.chooseTemplate(editor, 3);
        editor.findViewById(R.id.relativeExport).performClick();
        editor.findViewById(R.id.img_save).performClick();

        File saved = new File(Environment.getExternalStorageDirectory(), "NewsIG/temp3.jpg");
        assertJpegOfResult(editor, saved);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Yes on the dialog after saving is what leads to the media-store insert checked below.
        dialog.findViewById(R.id.txtYes).performClick();
        assertFalse(dialog.isShowing());
        List<ShadowContentResolver.InsertStatement> inserts = shadowOf(editor.getContentResolver()).getInsertStatements();
        // The first insert must target the external images table and carry the saved file's
        // absolute path in its DATA column.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, inserts.get(0).getUri());
        assertEquals(saved.getAbsolutePath(), inserts.get(0).getContentValues().getAsString(MediaStore.Images.Media.DATA));
    }

    @Test
    public void saveThatCannotWriteShowsImageNotSavedAndRegistersNothing() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        File notADirectory = File.createTempFile("storage", ".txt");
        // Placing the storage root under a regular file makes creating the NewsIG folder
        // impossible.
        ShadowEnvironment.setExternalStorageDirectory(new File(notADirectory, "sdcard").toPath());
        editor.findViewById(R.id.relativeExport).performClick();
        editor.findViewById(R.id.img_save).performClick();

        // Failure shows the toast, leaves no folder and opens no dialog.
        assertEquals("Image Not saved", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "NewsIG").exists());
        assertNull(ShadowDialog.getLatestDialog());

        // The folder is there, but a folder also stands where the image would be written.
        File storage = Files.createTempDirectory("sdcard").toFile();
        ShadowEnvironment.setExternalStorageDirectory(storage.toPath());
        // mkdirs makes both NewsIG and a directory named temp1.jpg, the default template's file
        // name, so the folder exists but the image can't be written.
        assertTrue(new File(storage, "NewsIG/temp1.jpg").mkdirs());
        editor.findViewById(R.id.img_save).performClick();
        // The count covers both failed attempts, one toast each.
        assertEquals(2, ShadowToast.shownToastCount());
        assertNull(ShadowDialog.getLatestDialog());
        // Neither failure may add anything to the media store.
        assertTrue(shadowOf(editor.getContentResolver()).getInsertStatements().isEmpty());
    }

    @Test
    public void shareWritesTheFileAndOffersItToSendApps() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.relativeExport).performClick();
        editor.findViewById(R.id.img_share).performClick();

        File shared = new File(Environment.getExternalStorageDirectory(), "NewsIG/temp1.jpg");
        assertJpegOfResult(editor, shared);
        // Share starts a chooser wrapping an ACTION_SEND intent.
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The stream offered is the file Uri of the same JPEG that was just written.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void startOverAsksAndOnlyYesClosesTheEditor() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.btnstartover).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog and the editor stays open.
        dialog.findViewById(R.id.txtNo).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.btnstartover).performClick();
        // Only Yes finishes the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(editor.isFinishing());
    }

    /** The sticker is unlocked and the controls and live template are back, the result hidden. */
    private static void assertEditing(MainActivity editor) {
        // While editing, the sticker view must again take a touch on the logo.
        assertTrue(touchLogo(editor));
        for (int shown : new int[]{R.id.relativeExport, R.id.linear1, R.id.btnstartover, R.id.relativeMain, R.id.relative10a}) {
            assertEquals(View.VISIBLE, editor.findViewById(shown).getVisibility());
        }
        for (int hidden : new int[]{R.id.relativeheader, R.id.linearSave, R.id.relativeResult}) {
            assertEquals(View.GONE, editor.findViewById(hidden).getVisibility());
        }
    }

    /** Whether the sticker view takes a finger put on the logo at its centre. */
    private static boolean touchLogo(MainActivity editor) {
        View stickers = editor.findViewById(R.id.stikerlogo);
        long now = SystemClock.uptimeMillis();
        // Returns whether the view consumed an ACTION_DOWN at its centre, where the default logo
        // sits.
        return stickers.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN,
                stickers.getWidth() / 2f, stickers.getHeight() / 2f, 0));
    }

    private static void assertJpegOfResult(MainActivity editor, File file) throws Exception {
        // The first two bytes must be the JPEG start-of-image marker, FF D8, so the file is a JPEG
        // whatever its extension.
        byte[] start = new byte[2];
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(2, in.read(start));
        }
        assertEquals((byte) 0xFF, start[0]);
        assertEquals((byte) 0xD8, start[1]);
        Bitmap jpeg = BitmapFactory.decodeFile(file.getAbsolutePath());
        // The decoded image must match bitmapFinal's size and show the photo's red at 5, 5.
        assertEquals(editor.bitmapFinal.getWidth(), jpeg.getWidth());
        assertEquals(editor.bitmapFinal.getHeight(), jpeg.getHeight());
        assertTrue(App.near(Color.RED, jpeg.getPixel(5, 5)));
    }
}
