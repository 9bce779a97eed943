/*
 * Robolectric tests that drive AppActivity through its lifecycle and its static Invoke_ methods,
 * then check what it did through Robolectric shadows (started intents, dialogs, toasts, recorder
 * and vibrator state) and through log lines under the tags "MidiDriver", "Billing", "game", "Ads"
 * and "Analytics". Purchases reach the activity only through the static IabHelper.store map, which
 * a test fills before the call that reads it and which is emptied after every test. Most tests
 * call launch() first, so the Invoke_ methods run against a created and resumed activity.
 */
package com.telveria.virtualpianokeyboardfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Vibrator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.telveria.virtualpianokeyboardfree.util.IabHelper;
import com.telveria.virtualpianokeyboardfree.util.IabResult;
import com.telveria.virtualpianokeyboardfree.util.Purchase;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own controller. A test that
     * needs a second activity builds another controller instead of reusing this one.
     */
    private final ActivityController<AppActivity> controller = Robolectric.buildActivity(AppActivity.class);

    @After
    public void emptyStore() {
        // The store is static and outlives the test. Without this clear, a purchase put in by one
        // test would make the next test's activity start premium.
        IabHelper.store.clear();
    }

    private AppActivity launch() {
        // setup() runs create, start and resume, so onCreate's billing query and MIDI start are
        // done before the test acts.
        return controller.setup().get();
    }

    private static List<String> logs(String tag) {
        // Only the message text is kept, so tests can compare whole ordered lists of log lines for
        // one tag.
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    private static void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Runs whatever the click posted to the main looper, so the button's handler has finished
        // before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static AdView banner(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Child 0 of the content frame is the game view that the Cocos2dxActivity stub sets. Child
        // 1 is taken as the banner's container, with the AdView as its first child, so the cast
        // fails if the layout order changes.
        return (AdView) ((ViewGroup) content.getChildAt(1)).getChildAt(0);
    }

    @Test
    public void launchShowsHiddenBannerAndRunsMidiUntilDestroyed() {
        AppActivity activity = launch();
        assertEquals(View.GONE, banner(activity).getVisibility());
        assertEquals(List.of("start"), logs("MidiDriver"));

        controller.pause().stop().destroy();
        // The driver logs "stop" twice over pause, stop and destroy. The static midi field must be
        // null once the activity is gone.
        assertEquals(List.of("start", "stop", "stop"), logs("MidiDriver"));
        assertNull(AppActivity.midi);
        assertFalse(activity.isPremium);
    }

    @Test
    public void premiumIsRestoredAtLaunchOnlyWithTheRightPayload() {
        // A stored purchase whose payload is not "VerifyPremiumKey" must leave the app free and
        // send nothing to the game.
        IabHelper.store.put("premium", "OtherKey");
        assertFalse(launch().isPremium);
        assertTrue(logs("game").isEmpty());

        IabHelper.store.put("premium", "VerifyPremiumKey");
        // The first controller is already set up, so a fresh one is needed to launch again with
        // the right payload in the store.
        assertTrue(Robolectric.buildActivity(AppActivity.class).setup().get().isPremium);
        assertEquals(List.of("InvokeSetPremiumStatus"), logs("game"));
    }

    @Test
    public void unpaidPurchaseStaysFreeAndOtherResultsPassBilling() {
        AppActivity activity = launch();
        AppActivity.Invoke_showGoPremium();
        ShadowActivity.IntentForResult purchaseScreen = shadowOf(activity).getNextStartedActivityForResult();
        // The IabHelper stub starts the purchase screen with the request code that the activity
        // passed, so 10001 is that code.
        assertEquals(10001, purchaseScreen.requestCode);

        // Code 5 does not match the pending 10001, so the stub's handleActivityResult returns
        // false and logs nothing.
        activity.onActivityResult(5, Activity.RESULT_OK, null);
        assertFalse(logs("Billing").contains("purchase not bought"));
        // This result carries the matching code, and the stub always answers it as USER_CANCELED,
        // so the app must stay free.
        shadowOf(activity).receiveResult(purchaseScreen.intent, Activity.RESULT_OK, null);
        assertTrue(logs("Billing").contains("purchase not bought"));
        assertFalse(activity.isPremium);
    }

    @Test
    public void ownedPremiumIsFoundAgainAndToldAgain() {
        AppActivity activity = launch();
        // With "premium" already in the store, launchPurchaseFlow answers ITEM_ALREADY_OWNED at
        // once with no purchase screen. Each call must therefore set premium and tell the game
        // again.
        IabHelper.store.put("premium", "VerifyPremiumKey");
        AppActivity.Invoke_showGoPremium();
        assertTrue(activity.isPremium);
        AppActivity.Invoke_showGoPremium();
        assertEquals(List.of("InvokeSetPremiumStatus", "InvokeSetPremiumStatus"), logs("game"));
    }

    @Test
    public void finishedPurchaseCountsOnlyWithTheRightPayload() {
        AppActivity activity = launch();
        // The listener is called directly with an OK result, so only the payload decides the
        // outcome.
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.OK), new Purchase("premium", "OtherKey"));
        assertFalse(activity.isPremium);
        activity.mPurchaseFinishedListener.onIabPurchaseFinished(new IabResult(IabResult.OK), new Purchase("premium", "VerifyPremiumKey"));
        assertTrue(activity.isPremium);
    }

    @Test
    public void notesReachTheDriverOnlyWhileItRuns() {
        launch();
        // The stub logs each byte as two hex digits: 0x90, 60, 100 gives "event 90 3c 64".
        AppActivity.Invoke_setMidiEvent(new byte[] {(byte) 0x90, 60, 100});
        AppActivity.Invoke_setMidiEvent(new byte[] {(byte) 0x80, 60, 0});
        controller.pause();
        // The MIDI stub drops events while not started, so the missing "3e" line shows the driver
        // was stopped by pause. The event after destroy is likewise dropped.
        AppActivity.Invoke_setMidiEvent(new byte[] {(byte) 0x90, 62, 100});
        controller.stop().destroy();
        AppActivity.Invoke_setMidiEvent(new byte[] {(byte) 0x90, 64, 100});
        assertEquals(List.of("start", "event 90 3c 64", "event 80 3c 00", "stop", "stop"), logs("MidiDriver"));
    }

    @Test
    public void vibrationIsA80msPulse() {
        AppActivity activity = launch();
        AppActivity.Invoke_runVibration();
        assertEquals(80, shadowOf(activity.getSystemService(Vibrator.class)).getMilliseconds());
    }

    @Test
    public void recordingGoesToANewFileOnly() throws Exception {
        AppActivity activity = launch();
        File take = new File(activity.getCacheDir(), "take.aac");
        AppActivity.Invoke_recAudioStart(take.getPath());
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        // These checks pin the recorder to the microphone, an MPEG-4 container with AAC audio, and
        // the given path.
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        assertEquals(MediaRecorder.OutputFormat.MPEG_4, recorder.getOutputFormat());
        assertEquals(MediaRecorder.AudioEncoder.AAC, recorder.getAudioEncoder());
        assertEquals(take.getAbsolutePath(), recorder.getOutputPath());
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, recorder.getState());

        AppActivity.Invoke_recAudioStop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertNull(activity.recorder);
        // A second start on the same path must leave recorder null; the test expects recording
        // only to a path that is new.
        AppActivity.Invoke_recAudioStart(take.getPath());
        assertNull(activity.recorder);
    }

    @Test
    public void recordingIsReleasedWhenStopFailsOrTheActivityGoes() {
        AppActivity activity = launch();
        // A device's recorder refuses to stop before it has written any audio.
        MediaRecorder empty = new MediaRecorder() {
            @Override
            public void stop() {
                throw new RuntimeException("stop failed");
            }
        };
        activity.recorder = empty;
        AppActivity.Invoke_recAudioStop();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(empty).getState());
        assertNull(activity.recorder);

        AppActivity.Invoke_recAudioStart(new File(activity.getCacheDir(), "take.aac").getPath());
        ShadowMediaRecorder recorder = shadowOf(activity.recorder);
        // A recorder still running when the activity is destroyed must end up released.
        controller.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
    }

    @Test
    public void shareCopiesToMusicAndOpensTheChooser() throws Exception {
        AppActivity activity = launch();
        File take = new File(activity.getCacheDir(), "take.aac");
        Files.write(take.toPath(), new byte[] {1, 2, 3});
        // The name's space and "!" each become "_": "My Song!" becomes "My_Song_". The copy keeps
        // the ".aac" extension and goes to the public Music folder.
        AppActivity.Invoke_shareFile("My Song!", take.getPath(), 1);

        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "My_Song_.aac");
        assertEquals(3, copy.length());
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("audio/*", send.getType());
        assertEquals(Uri.fromFile(copy), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void failedShareShowsAToastAndSharesNothing() {
        AppActivity activity = launch();
        // The source file was never written, so the copy fails. A toast naming the target path
        // must appear, and no chooser must start.
        AppActivity.Invoke_shareFile("gone", new File(activity.getCacheDir(), "gone.mid").getPath(), 0);
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "gone.mid");
        assertEquals("Failed saved to " + copy.getPath(), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void renameTellsTheGameOnlyOnRename() {
        launch();
        // "2" is the record id passed back to the game, and "Take 1" is shown as the field's hint.
        AppActivity.Invoke_beginRenameRecord("2", "Take 1");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Rename File", shadowOf(dialog).getTitle());
        EditText field = (EditText) shadowOf(dialog).getView();
        assertEquals("Take 1", field.getHint());
        field.setText("Intro");
        click(dialog, DialogInterface.BUTTON_POSITIVE);

        AppActivity.Invoke_beginRenameRecord("3", "Take 2");
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        // Only the positive button reports. The cancelled rename of "3" adds no line.
        assertEquals(List.of("InvokeEndRenameRecord 2 Intro"), logs("game"));
    }

    @Test
    public void rateYesOpensTheStoreAppAndNoOpensNothing() {
        AppActivity activity = launch();
        AppActivity.Invoke_showRateDialog();
        assertEquals("Would you like to rate this app?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_NEGATIVE);
        assertNull(shadowOf(activity).getNextStartedActivity());

        AppActivity.Invoke_showRateDialog();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(Uri.parse("market://details?id=com.telveria.virtualpianokeyboardfree"), shadowOf(activity).getNextStartedActivity().getData());
        // Only the "yes" choice tells the game to stop asking for a rating.
        assertEquals(List.of("InvokeSetDisableRateDialog"), logs("game"));
    }

    @Test
    public void rateFallsBackToTheWebStore() {
        AppActivity activity = launch();
        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.telveria.virtualpianokeyboardfree");
        // Only the web URL resolves here. With checkActivities on, starting an intent that nothing
        // handles throws, so the market intent fails and the app must fall back to the web URL.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), new ResolveInfo());
        shadowOf(activity.getApplication()).checkActivities(true);
        AppActivity.Invoke_showRateDialog();
        click(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
        assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() {
        AppActivity activity = launch();
        AppActivity.Invoke_showMore();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=sample+studio", intent.getDataString());
    }

    @Test
    public void bannerShowsAndHidesAtItsScale() {
        AppActivity activity = launch();
        AdView banner = banner(activity);
        AppActivity.Invoke_showAdsBanner();
        assertEquals(View.VISIBLE, banner.getVisibility());
        AppActivity.Invoke_hideAdsBanner();
        assertEquals(View.GONE, banner.getVisibility());

        int height = AdSize.LARGE_BANNER.getHeightInPixels(activity);
        // The banner is scaled to 17.5% of the screen height. For example, with a 100 px banner on
        // an 800 px screen, the scale is 800 * 0.175 / 100 = 1.4.
        float scale = activity.getResources().getDisplayMetrics().heightPixels * 0.175f / height;
        assertEquals(scale, banner.getScaleY(), 1e-6);
        // Scaling about the centre grows the banner by height * (scale - 1) / 2 above its box.
        // With the numbers above this is (int) (100 * 0.4 / 2) = 20 px, which the container's top
        // padding must match.
        assertEquals((int) (height * (scale - 1) / 2), ((View) banner.getParent()).getPaddingTop());
    }

    private static List<String> interstitial() {
        List<String> events = new ArrayList<>();
        for (String message : logs("Ads")) {
            if (message.startsWith("interstitial ")) {
                // The stub logs "interstitial loaded <id>" or "interstitial shown <id>", so the
                // second word is the event name.
                events.add(message.split(" ")[1]);
            }
        }
        return events;
    }

    @Test
    public void fullscreenAdShowsOnceLoadedAndPreloadsTheNext() {
        launch();
        AppActivity.Invoke_showAdsFullscreen();
        // The first "loaded" comes before any show. Each show closes the ad at once in the stub,
        // and another "loaded" follows, so an ad is ready for the next call.
        assertEquals(List.of("loaded", "shown", "loaded"), interstitial());
        AppActivity.Invoke_showAdsFullscreen();
        assertEquals(List.of("loaded", "shown", "loaded", "shown", "loaded"), interstitial());
    }

    @Test
    public void screenNamesAreSentAsHits() {
        AppActivity activity = launch();
        AppActivity.Invoke_setScreenName("Piano");
        AppActivity.Invoke_setScreenName("Records");
        String id = activity.getString(R.string.analytics_id);
        List<String> hits = logs("Analytics");
        // Launch may send hits of its own, so only the last two lines are compared. Each line
        // carries the id from R.string.analytics_id, the "appview" type and the screen name.
        assertEquals(List.of("hit " + id + " appview Piano", "hit " + id + " appview Records"), hits.subList(hits.size() - 2, hits.size()));
    }
}
