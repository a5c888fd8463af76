/*
 * Robolectric tests of Cocos2dxVoice recording and playback on the activity GameTestBase launches.
 * clip registers a fake media file of a chosen length with the shadow media player, so duration
 * queries get an answer without any real audio. field reads the private recorder and player by
 * reflection, so that their shadow states can be checked after each call.
 */
package org.cocos2dx.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import java.io.File;
import java.lang.reflect.Field;

import org.cocos2dx.lua.GameTestBase;
import org.junit.Test;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.util.DataSource;

public class Cocos2dxVoiceTest extends GameTestBase {

    private String clip(String name, int milliseconds) {
        String path = new File(activity.getFilesDir(), name).getPath();
        // MediaInfo(2500, 0) makes the shadow player report a 2500 ms duration for this path.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(milliseconds, 0));
        return path;
    }

    private static Object field(Cocos2dxVoice voice, String name) throws Exception {
        Field field = Cocos2dxVoice.class.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(voice);
    }

    @Test
    public void recordingNeedsTheMicrophoneAndAnswersItsLength() throws Exception {
        Cocos2dxVoice voice = new Cocos2dxVoice(activity);
        String path = clip("voice.amr", 2500);
        voice.startRecord(path);
        // Without RECORD_AUDIO, startRecord creates no recorder at all.
        assertNull(field(voice, "mRecorder"));

        grant(Manifest.permission.RECORD_AUDIO);
        voice.startRecord(path);
        MediaRecorder recorder = (MediaRecorder) field(voice, "mRecorder");
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // stopRecord answers the clip's length in seconds, so 2500 ms becomes 2.5, and it releases
        // the recorder.
        assertEquals(2.5, voice.stopRecord(), 0.0);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void playbackReplacesPlayback() throws Exception {
        Cocos2dxVoice voice = new Cocos2dxVoice(activity);
        voice.playRecord(clip("first.amr", 1000));
        MediaPlayer first = (MediaPlayer) field(voice, "mPlayer");
        voice.playRecord(clip("second.amr", 1000));

        // Starting a second clip ends the first player, so only one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf((MediaPlayer) field(voice, "mPlayer")).getState());
    }
}
