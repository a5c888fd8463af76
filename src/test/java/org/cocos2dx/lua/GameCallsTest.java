/*
 * Tests of SDKHelper's game-facing calls on the default NHN channel after a fresh launch: event
 * tracking, fixed answers to real-name and currency queries, screenshot export, package ids,
 * channel functions and expansion download. Answers to Lua are checked as the Lua-table text
 * logged under each function id, where numbers appear as doubles and each entry ends with a comma.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class GameCallsTest extends GameTestBase {

    @Test
    public void gameEventsReachAdjustWithTheQueuedAdId() {
        // The launch has already tracked the advertising-id event, so the first tracked line is
        // that event.
        String adIdEvent = tracked().get(0);
        assertTrue(adIdEvent.startsWith("trackEvent gaid_received {google_ad_id="));
        SDKHelper.submmitData("{\"eventName\":\"level_up\"}");
        SDKHelper.submmitData("{\"eventName\":\"tutorial_done\"}");

        // The ad-id event appears twice before the game events, and each submitted eventName
        // becomes a trackEvent with empty parameters.
        assertEquals(Arrays.asList(adIdEvent, adIdEvent, "trackEvent level_up {}",
                "trackEvent tutorial_done {}"), tracked());
    }

    private static List<String> tracked() {
        return logs("Adjust").stream().filter(line -> line.startsWith("trackEvent"))
                .collect(Collectors.toList());
    }

    @Test
    public void realNameAnswersSuccess() {
        SDKHelper.realNameRegistration("{\"userId\":\"u1\"}", 61);
        // The answer is code 0 with an empty message.
        assertEquals(Collections.singletonList("{msg='',code=0.0,}"), lua(61));
    }

    @Test
    public void currencyIsYuanWhateverTheParams() {
        // Even params that are not JSON get the yuan sign and code 0.
        SDKHelper.getLocaleCurrency("not json", 62);
        assertEquals(Collections.singletonList("{currency='￥',code=0.0,}"), lua(62));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void screenshotMovesToPicturesAndIsAnnounced() throws Exception {
        File shot = new File(activity.getCacheDir(), "shot.png");
        // Writes a real 2x2 PNG, so the moved file has a known non-zero size to compare.
        ImageIO.write(new BufferedImage(2, 2, BufferedImage.TYPE_INT_RGB), "png", shot);
        long size = shot.length();
        // A path with no file behind it sends no media-scan broadcast.
        SDKHelper.screenShotted(new File(activity.getCacheDir(), "missing.png").getPath());
        assertTrue(shadowOf(activity.getApplication()).getBroadcastIntents().isEmpty());

        SDKHelper.screenShotted(shot.getPath());
        File copy = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "shot.png");
        assertEquals(size, copy.length());
        // The file is moved, not copied: the same size appears in the public Pictures folder and
        // the cache file is gone.
        assertFalse(shot.exists());
        Intent scan = shadowOf(activity.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        // The new picture is also inserted into MediaStore's external images table.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                shadowOf(activity.getContentResolver()).getInsertStatements().get(0).getUri());
    }

    @Test
    public void idsComeFromThePackage() {
        GameSDK sdk = new NHNGameSDK();
        assertEquals("org.cocos2dx.lua", SDKHelper.getBundleID());
        // No publishing channel is set, so the answer is the empty string.
        assertEquals("", SDKHelper.getPubChannel());
        // Read from the package info: "2" for this package, and "1" when the package name cannot
        // be found.
        assertEquals("2", sdk.getVersionCode(activity));
        assertEquals("1", sdk.getVersionCode(new ContextWrapper(activity) {
            @Override
            public String getPackageName() {
                return "no.such.package";
            }
        }));
    }

    @Test
    public void channelFunctionIsLogged() {
        SDKHelper.openChannelFunc("share");
        // The call only logs the function name under the NHNGameSDK tag.
        assertTrue(logs("NHNGameSDK").contains("openChannelFunc? :: share"));
    }

    @Test
    public void expansionDownloadCompletesAtOnce() {
        // Id 0 sends nothing to Lua; id 81 gets a single answer of 100 out of 100 and is then
        // released.
        SDKHelper.starDownloadExpansionFile(0);
        assertTrue(logs("Lua").isEmpty());
        SDKHelper.starDownloadExpansionFile(81);
        assertEquals(Collections.singletonList("{code=0.0,max=100.0,progress=100.0,}"), lua(81));
        assertTrue(logs("Lua").contains("release 81"));
    }
}
