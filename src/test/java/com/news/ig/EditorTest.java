/*
 * Drives the editor through Robolectric using App's helpers: each test starts the launcher on a
 * generated two-colour photo, then clicks controls, answers the activities and pickers started for
 * a result, and inspects visibility, texts and drawn pixels. Pixels are read by drawing a view
 * into a fresh bitmap and are compared with App.near's per-channel tolerance, so the small colour
 * changes from scaling don't fail a check. The storage permission and the paid state are set by
 * the tests themselves, and order matters: a logo or area click made before grantStorage only
 * requests the permission and opens no picker.
 */
package com.news.ig;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import utils.ApplicationPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 1 to 5: the start, templates, texts, the logo and template 10's photos. */
@RunWith(RobolectricTestRunner.class)
public class EditorTest {
    /**
     * The default logo's colour; finding it or not in the sticker view's drawing tells the default
     * logo apart from a picked one.
     */
    private static final int ORANGE_LOGO = Color.rgb(255, 152, 0);

    @Test
    public void startOpensTheEditorOnThePickedPhotoInTemplate1() throws Exception {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        // The launcher wraps its GET_CONTENT intent in a chooser, so the real picker intent is
        // unwrapped from EXTRA_INTENT; peek leaves the request queued so App.pick can still answer
        // it.
        Intent picker = shadowOf(start).peekNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        assertEquals("image/*", picker.getType());
        App.pick(start, App.photo(Color.RED, Color.BLUE));
        // The launcher must finish once it hands the path on, so it doesn't stay behind the
        // editor.
        assertTrue(start.isFinishing());
        MainActivity editor = (MainActivity) App.launch(shadowOf(start).getNextStartedActivity());

        // assertPhoto samples at 1/8 and 7/8 of the width: for the 400-pixel photo that is x = 50
        // in the red half and x = 350 in the blue half, so a mirrored image or one showing a
        // single half fails.
        assertPhoto(editor, R.id.imgtmp1, Color.RED, Color.BLUE);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relativeTmp1).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.relativeTmp2).getVisibility());
        assertTexts(editor, "BREAKING NEWS", "Reacord-braking number of fans",
                "The convention has grown expencitilly since its start in 2008 with 33000 attendanees- to more than 18000 in 2016");
        // The centre of the sticker view is where the default logo first sits.
        assertTrue(App.near(ORANGE_LOGO, stickerPixel(editor, 0.5f, 0.5f)));
    }

    @Test
    public void aCancelledStartClosesTheApp() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Intent picker = shadowOf(start).getNextStartedActivityForResult().intent;
        // A cancel with null data is the plain case of the user backing out of the picker.
        shadowOf(start).receiveResult(picker, Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        // The only activity started is the chooser from onCreate, so nothing after the cancel
        // opened the editor.
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(start).getNextStartedActivity().getAction());
    }

    @Test
    public void aChosenTemplateShowsAloneAndTheBackButtonChangesNothing() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        // Granting storage before the logo click makes that click open the picker directly, so
        // App.pick has a request to answer.
        grantStorage();
        editor.findViewById(R.id.linearLogos).performClick();
        App.pick(editor, App.photo(Color.GREEN, Color.GREEN));

        editor.findViewById(R.id.lineartempletes).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity templates = App.launch(request);
        // The template screen previews the same picked photo in all ten slots.
        for (int slot = 1; slot <= 10; slot++) {
            assertPhoto(templates, id("imgtmp" + slot), Color.RED, Color.BLUE);
        }
        assertTexts(templates, "BREAKING NEWS", "Reacord-braking number of fans",
                "The convention has grown expencitilly since its start in 2008 with 33000 attendanees- to more than 18000 in 2016");
        // The back button is expected to finish the template screen; answering the editor with its
        // result must then leave template 1 showing.
        templates.findViewById(R.id.btnBack).performClick();
        assertTrue(templates.isFinishing());
        App.answer(editor, request, templates);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.relativeTmp1).getVisibility());

        // Template 2 keeps the picked logo; 3 to 10 put the default back for an unpaid user.
        App.chooseTemplate(editor, 2);
        assertTrue(App.near(Color.GREEN, stickerPixel(editor, 1 / 6f, 1 / 6f)));
        App.chooseTemplate(editor, 7);
        // Only the chosen slot's layout is visible; the other nine are GONE, not INVISIBLE.
        for (int slot = 1; slot <= 10; slot++) {
            assertEquals(slot == 7 ? View.VISIBLE : View.GONE, editor.findViewById(id("relativeTmp" + slot)).getVisibility());
        }
        assertTrue(App.near(ORANGE_LOGO, stickerPixel(editor, 1 / 6f, 1 / 6f)));
    }

    @Test
    public void editedTextsComeBackByEitherExitIntoEveryTemplate() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.linearText).performClick();
        Intent request = shadowOf(editor).getNextStartedActivityForResult().intent;
        Activity text = App.launch(request);
        assertEquals("BREAKING NEWS", ((EditText) text.findViewById(R.id.edtcategory)).getText().toString());
        ((EditText) text.findViewById(R.id.edtcategory)).setText("SPORTS");
        ((EditText) text.findViewById(R.id.edtHeader)).setText("");
        // Leaving by the button returns the edited texts; an empty header must come back as empty,
        // not as the default.
        text.findViewById(R.id.btnBack).performClick();
        App.answer(editor, request, text);
        assertTexts(editor, "SPORTS", "",
                "The convention has grown expencitilly since its start in 2008 with 33000 attendanees- to more than 18000 in 2016");

        editor.findViewById(R.id.linearText).performClick();
        request = shadowOf(editor).getNextStartedActivityForResult().intent;
        text = App.launch(request);
        // Reopening shows the edited category, so the text screen is handed the current texts
        // rather than the defaults.
        assertEquals("SPORTS", ((EditText) text.findViewById(R.id.edtcategory)).getText().toString());
        ((EditText) text.findViewById(R.id.edtDesc)).setText("Final tonight");
        // The system back key is the second exit and must return the texts just as the button
        // does.
        text.onBackPressed();
        assertTrue(text.isFinishing());
        App.answer(editor, request, text);
        assertTexts(editor, "SPORTS", "", "Final tonight");
    }

    @Test
    public void theLogoAsksForStorageThenIsReplacedByThePickedImageAndShrunk() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        editor.findViewById(R.id.linearLogos).performClick();
        // The first click without the permission only requests storage, with request code 99 and
        // WRITE_EXTERNAL_STORAGE first; assertNoPicker confirms no chooser was started.
        ShadowActivity.PermissionsRequest asked = shadowOf(editor).getLastRequestedPermission();
        assertEquals(99, asked.requestCode);
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        assertNoPicker(editor);

        grantStorage();
        editor.findViewById(R.id.linearLogos).performClick();
        App.pick(editor, App.photo(Color.GREEN, Color.GREEN));
        // Fitted to the default logo's box at the centre, then scaled by a third towards the corner.
        assertTrue(App.near(Color.GREEN, stickerPixel(editor, 1 / 6f, 1 / 6f)));
        // The centre no longer shows green, so the picked logo was moved and shrunk rather than
        // only drawn at the default box.
        assertFalse(App.near(Color.GREEN, stickerPixel(editor, 0.5f, 0.5f)));
    }

    @Test
    public void theLogoIsDraggedAndZoomedWithItsIcon() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        View stickers = editor.findViewById(R.id.stikerlogo);
        // Half the sticker view's size is where the default logo starts.
        float x = stickers.getWidth() / 2f, y = stickers.getHeight() / 2f;
        // Dragging from the logo's centre moves it by 60, 50.
        touch(stickers, x, y, x + 60, y + 50);
        // A point 130, 80 up and left of the new centre must be bare, while one 50, 30 past it is
        // still logo, so the whole logo moved.
        assertFalse(App.near(ORANGE_LOGO, pixel(stickers, x - 70, y - 30)));
        assertTrue(App.near(ORANGE_LOGO, pixel(stickers, x + 110, y + 80)));

        // The default logo fills a box of half the view's width; its zoom icon is the bottom right corner.
        float right = x + 60 + stickers.getWidth() / 4f, bottom = y + 50 + stickers.getWidth() / 8f;
        // The drag ends halfway between the corner and the new centre; for a view 400 wide the
        // corner sits 100, 50 from the centre and ends at 50, 25, so the logo must shrink for the
        // point 50, 30 off the centre to fall outside it.
        touch(stickers, right, bottom, (right + x + 60) / 2, (bottom + y + 50) / 2);
        assertTrue(App.near(ORANGE_LOGO, pixel(stickers, x + 60, y + 50)));
        assertFalse(App.near(ORANGE_LOGO, pixel(stickers, x + 110, y + 80)));
    }

    @Test
    public void onTemplates3To10AnUnpaidUserGetsThePurchaseDialog() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        grantStorage();
        // Template 4 is among those for which an unpaid user gets the purchase dialog instead of
        // the logo picker.
        App.chooseTemplate(editor, 4);
        editor.findViewById(R.id.linearLogos).performClick();
        Dialog purchase = ShadowDialog.getLatestDialog();
        assertTrue(purchase.isShowing());
        assertNoPicker(editor);
        // No closes only the dialog and leaves the editor running.
        purchase.findViewById(R.id.txtNo).performClick();
        assertFalse(purchase.isShowing());
        assertFalse(editor.isFinishing());

        editor.findViewById(R.id.linearLogos).performClick();
        // Yes is expected to finish the editor.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtYes).performClick();
        assertTrue(editor.isFinishing());

        // Paid here by test code alone: the picker opens instead.
        new ApplicationPrefs(editor).setLoginAS("paid");
        editor.findViewById(R.id.linearLogos).performClick();
        // With the paid login-as value, the same click starts a request for a result with code
        // 1002 instead of showing the dialog.
        assertEquals(1002, shadowOf(editor).getNextStartedActivityForResult().requestCode);
    }

    @Test
    public void template10sAreasEachAskForStorageThenShowTheirPickedPhoto() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        App.chooseTemplate(editor, 10);
        // Each area of template 10 goes through the same storage check as the logo, with request
        // code 99.
        editor.findViewById(R.id.relative10a).performClick();
        assertEquals(99, shadowOf(editor).getLastRequestedPermission().requestCode);
        assertNoPicker(editor);

        grantStorage();
        editor.findViewById(R.id.relative10a).performClick();
        App.pick(editor, App.photo(Color.GREEN, Color.GREEN));
        editor.findViewById(R.id.relative10b).performClick();
        App.pick(editor, App.photo(Color.YELLOW, Color.YELLOW));
        // Each area keeps its own photo, so the second pick must not overwrite the first.
        assertPhoto(editor, R.id.imgtmp10a, Color.GREEN, Color.GREEN);
        assertPhoto(editor, R.id.imgtmp10b, Color.YELLOW, Color.YELLOW);
    }

    @Test
    public void aCancelledPickOrOneWithNoDataChangesNothing() throws Exception {
        MainActivity editor = App.start(App.photo(Color.RED, Color.BLUE));
        grantStorage();
        editor.findViewById(R.id.linearLogos).performClick();
        // An OK result with null data must be ignored without a crash; the check at the end shows
        // the default logo stayed.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        App.chooseTemplate(editor, 10);
        editor.findViewById(R.id.relative10a).performClick();
        // A cancel that still carries a photo must also be ignored, so area 10a stays without a
        // drawable.
        shadowOf(editor).receiveResult(shadowOf(editor).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED,
                new Intent().setData(android.net.Uri.fromFile(App.photo(Color.GREEN, Color.GREEN))));
        App.settle();
        assertTrue(App.near(ORANGE_LOGO, stickerPixel(editor, 0.5f, 0.5f)));
        assertNull(((ImageView) editor.findViewById(R.id.imgtmp10a)).getDrawable());
    }

    /** The last activity asked for is no picker. */
    private static void assertNoPicker(Activity activity) {
        // peek leaves the queue untouched; null means nothing was started for a result at all.
        ShadowActivity.IntentForResult last = shadowOf(activity).peekNextStartedActivityForResult();
        assertTrue(last == null || !Intent.ACTION_CHOOSER.equals(last.intent.getAction()));
    }

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static int id(String name) {
        // Looks ids up by name for the numbered slots; an unknown name gives 0, so findViewById
        // returns null and the caller fails with a NullPointerException.
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.news.ig");
    }

    /** The image view shows the photo: its left colour on the left, its right colour on the right. */
    private static void assertPhoto(Activity activity, int imageId, int left, int right) {
        // The photo views are expected to hold a RoundedBitmapDrawable; any other drawable type
        // fails here with a ClassCastException.
        Bitmap shown = ((RoundedBitmapDrawable) ((ImageView) activity.findViewById(imageId)).getDrawable()).getBitmap();
        assertTrue(App.near(left, shown.getPixel(shown.getWidth() / 8, shown.getHeight() / 2)));
        assertTrue(App.near(right, shown.getPixel(shown.getWidth() * 7 / 8, shown.getHeight() / 2)));
    }

    /** Every template's category, header and description views show these texts. */
    private static void assertTexts(Activity activity, String category, String header, String description) {
        for (int slot = 1; slot <= 10; slot++) {
            // Template 1's category and header ids carry no number, while every other slot's do.
            String suffix = slot == 1 ? "" : String.valueOf(slot);
            // Template 2 is not checked for category or header, and template 1 for no description.
            if (slot != 2) {
                assertEquals(category, ((TextView) activity.findViewById(id("txtcategory" + suffix))).getText().toString());
                assertEquals(header, ((TextView) activity.findViewById(id("txtheader" + suffix))).getText().toString());
            }
            if (slot != 1) {
                assertEquals(description, ((TextView) activity.findViewById(id("txtdesc" + slot))).getText().toString());
            }
        }
    }

    private static int stickerPixel(Activity editor, float fx, float fy) {
        View stickers = editor.findViewById(R.id.stikerlogo);
        // The fractions are of the sticker view's own size: 0.5, 0.5 is its centre and 1/6, 1/6 is
        // near its top-left corner.
        return pixel(stickers, stickers.getWidth() * fx, stickers.getHeight() * fy);
    }

    private static int pixel(View view, float x, float y) {
        // The whole view is redrawn for each sample so the pixel reflects its current state; the
        // coordinates are truncated to ints.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel((int) x, (int) y);
    }

    /** A finger down at one point, moved to another and lifted. */
    private static void touch(View view, float fromX, float fromY, float toX, float toY) {
        long now = SystemClock.uptimeMillis();
        // All three events share one down time, with event times 50 ms apart, so the view sees
        // them as one gesture.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, fromY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, toX, toY, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, toY, 0));
    }
}
