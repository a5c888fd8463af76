/*
 * Records microphone audio to a given file in AMR narrow-band mono, measures the length of the
 * latest recording, and plays audio files back, holding at most one recorder and one player at a
 * time. startRecord stops any playback and any earlier recording, then stores the path that
 * stopRecord later reads. stopRecord therefore measures the file named by the last startRecord
 * that passed the permission check, and should follow it. playRecord replaces whatever player
 * exists, so a new playback cuts off the previous one.
 */
package org.cocos2dx.lib;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.util.Log;

import java.io.IOException;

public class Cocos2dxVoice {

    private static final String TAG = Cocos2dxVoice.class.getSimpleName();

    private MediaRecorder mRecorder = null;
    private MediaPlayer mPlayer = null;
    private String mFilePath = "";
    private final Context mContext;

    public Cocos2dxVoice(final Context context) {
        mContext = context;
    }

    public void startRecord(String filepath) {

        // Without RECORD_AUDIO the method returns before touching the player, the recorder or
        // mFilePath, so any recording already running keeps going.
        int status = mContext.checkSelfPermission(Manifest.permission.RECORD_AUDIO);
        if (status != PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "no permission for RECORD_AUDIO");
            return;
        }

        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }

        // A recording already in progress is stopped and released before the new one replaces it;
        // as in stopRecord, a stop that throws is only logged so that release still runs.
        if (mRecorder != null) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        // The path is stored before prepare, so it is kept even when prepare fails and stopRecord
        // then measures that path.
        mFilePath = filepath;

        mRecorder = new MediaRecorder();
        try {
            mRecorder.setOutputFile(mFilePath);
            mRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mRecorder.setOutputFormat(MediaRecorder.OutputFormat.AMR_NB);
            mRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mRecorder.setAudioChannels( 1 );
            mRecorder.prepare();
        } catch (IOException e) {
            Log.e(TAG, "Cocos2dxVoice startRecord prepare() failed!" + e.getMessage());
            // An unprepared recorder cannot start: it is released and nothing is recorded.
            mRecorder.release();
            mRecorder = null;
            return;
        }
        mRecorder.start();
        Log.d("ACETEST", "### record start:  " + mFilePath + "   " + Cocos2dxHelper.getCocos2dxWritablePath());
    }

    /**
     * Returns the recording's length in seconds. When no path was ever stored, the data source is
     * skipped and the duration comes from a player that was never prepared.
     */
    public double stopRecord() {

        if (null != mRecorder) {
            try {
                mRecorder.stop();
            } catch (Exception e) {
                e.printStackTrace();
            }
            mRecorder.release();
            mRecorder = null;
        }

        double duration = 0;
        // A temporary player only reads the file's length and is released before returning,
        // separate from mPlayer, so current playback is not touched.
        MediaPlayer mp = new MediaPlayer();
        try {
            if (mFilePath.length() > 0) {
                mp.setDataSource(mFilePath);
                mp.prepare();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // getDuration() is in milliseconds: 2500 ms gives 2.5.
        duration = mp.getDuration() / 1000.0;
        Log.d("ACETEST", "### duration: " + duration + "  " + mFilePath);
        mp.release();

        return duration;
    }

    public void playRecord(String fileName) {
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        // prepare is synchronous, so start runs only after the file has loaded. On an IOException
        // the new player stays in mPlayer unstarted, and the next call to playRecord or
        // startRecord releases it.
        mPlayer = new MediaPlayer();
        try {
            mPlayer.setDataSource(fileName);
            mPlayer.prepare();
            mPlayer.start();
        } catch (IOException e) {
            Log.e(TAG, "Cocos2dxVoice playRecord failed!" + e.getMessage());
        }
    }
}
