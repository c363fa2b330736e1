/*
 * Checks ShareManager's text and image sharing by reading the intents started on the application.
 * A titled share starts a chooser wrapping an ACTION_SEND intent, an untitled one starts the send
 * intent alone, and empty text or a missing image starts nothing. Image sharing is checked by
 * decoding the PNG written as WordCheese.png next to the source image and matching its size, a
 * pixel and its file Uri.
 */
package com.daldarel.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareManagerTest {
    private Application app;
    private Activity activity;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** ShareManager starts its activities from the application context. */
    private Intent nextStarted() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Checks the chooser's action, then unwraps the send intent it carries; the untyped
     * getParcelableExtra call is deprecated, hence the suppression.
     */
    @SuppressWarnings("deprecation")
    private static Intent target(Intent chooser) {
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareTextStartsAChooserWithSubjectAndText() {
        // Empty text starts nothing at all.
        ShareManager.shareText(activity, "Share with", "Score", "");
        assertNull(nextStarted());

        ShareManager.shareText(activity, "Share with", "Score", "I scored 42");
        Intent chooser = nextStarted();
        assertEquals("Share with", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = target(chooser);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Score", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I scored 42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareTextWithoutTitleStartsTheSendIntentItself() {
        // With a null title no chooser wraps the send intent, and a null subject leaves out the
        // subject extra.
        ShareManager.shareText(activity, null, null, "I scored 42");
        Intent send = nextStarted();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertFalse(send.hasExtra(Intent.EXTRA_SUBJECT));
        assertEquals("I scored 42", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @SuppressWarnings("deprecation")
    public void shareImgWritesWordCheeseAndSharesIt() throws Exception {
        File dir = app.getCacheDir();
        // A 4x3 all-red image, so a width of 4 and any pixel, e.g. (1, 1), identify the copy.
        Bitmap picture = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(new File(dir, "board.png"))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        // The directory path with a trailing slash, plus the file name, locate the source image;
        // the copy is expected in the same directory.
        new ShareManager().shareImg(activity, "Beat me", dir.getPath() + "/", "board.png");
        File shared = new File(dir, "WordCheese.png");
        Bitmap written = BitmapFactory.decodeFile(shared.getPath());
        assertNotNull(written);
        assertEquals(4, written.getWidth());
        assertEquals(Color.RED, written.getPixel(1, 1));
        Intent send = target(nextStarted());
        // The copy is shared as a file Uri, with the message as text.
        assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("Beat me", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void shareImgOfAMissingImageSharesNothing() {
        File dir = app.getCacheDir();
        // A file name that does not exist in the directory.
        new ShareManager().shareImg(activity, "Beat me", dir.getPath() + "/", "missing.png");
        assertNull(nextStarted());
    }
}
