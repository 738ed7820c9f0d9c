/*
 * Keeps one MediaPlayer together with the uri and listener it plays for. play() stops the current
 * clip, then prepares a new player asynchronously. Its callbacks first check that their player is
 * still the current one. release() resets all three fields together, so isPlaying and
 * getPlayingUri stay in step with the listener.
 */
package com.pelrofen.zdao.im;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

import com.pelrofen.zdao.util.LogUtil;

import java.io.IOException;

/**
 * Plays one voice clip at a time: starting another stops the one playing (its listener gets
 * onStop).
 */
public class AudioPlayManager {
    private static final String TAG = "AudioPlayManager";
    private static final AudioPlayManager INSTANCE = new AudioPlayManager();

    /**
     * player, playingUri and listener are set together in play and cleared together in release.
     */
    private MediaPlayer player;
    private Uri playingUri;
    private AudioPlayListener listener;

    public static AudioPlayManager getInstance() {
        return INSTANCE;
    }

    public boolean isPlaying() {
        // This is true from the call to play on, including while the clip is still preparing,
        // until stop, completion or error.
        return player != null && playingUri != null;
    }

    public Uri getPlayingUri() {
        return playingUri;
    }

    /** Stops the clip playing, if any; its listener gets onStop. */
    public void stop() {
        // These are read before release because release clears both fields.
        AudioPlayListener stopped = listener;
        Uri uri = playingUri;
        release();
        if (stopped != null && uri != null) {
            stopped.onStop(uri);
        }
    }

    private void release() {
        if (player != null) {
            try {
                // stop throws IllegalStateException on a player that never started, for example
                // one still preparing; release must still run.
                player.stop();
            } catch (IllegalStateException ignored) {
                // not started yet
            }
            player.release();
        }
        player = null;
        playingUri = null;
        listener = null;
    }

    /** Whether a short focus for voice playback is granted now (it is given back at once). */
    public boolean isAudioFocusAvailable(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        // Transient focus is requested with no listener and given back at once, so this only
        // probes and does not keep focus.
        int result = am.requestAudioFocus(null, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
        am.abandonAudioFocus(null);
        return result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED;
    }

    /** Whether a call holds the voice channel. */
    public boolean isVoiceChannelOccupied(Context context) {
        AudioManager am = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (am == null) {
            return false;
        }
        int mode = am.getMode();
        // MODE_IN_COMMUNICATION covers voice-over-IP calls as well as MODE_IN_CALL for phone
        // calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * Plays uri: type 0 a local file, 1 an online address (prepared asynchronously either way).
     */
    public void play(Context context, int type, final Uri uri, final AudioPlayListener playListener) {
        // The previous clip's listener gets onStop before the new player takes over the fields.
        stop();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        player = mediaPlayer;
        playingUri = uri;
        listener = playListener;
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // A player replaced by a later play call can still finish preparing; this check
                // keeps it from starting.
                if (player != mp) {
                    return;
                }
                mp.start();
                if (playListener != null) {
                    playListener.onStart(uri);
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (player != mp) {
                    return;
                }
                // Fields are cleared before onComplete, so the listener already sees isPlaying
                // false.
                release();
                if (playListener != null) {
                    playListener.onComplete(uri);
                }
            }
        });
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (player == mp) {
                    stop();
                }
                // Returning true marks the error handled, so MediaPlayer does not then call
                // onCompletion. The listener learns of it through onStop.
                return true;
            }
        });
        try {
            // Example: Uri.parse("/sdcard/a.amr") has no scheme and with type 0 is opened by path.
            // An "http" uri, or any uri with type 1, goes through the context.
            if (type == 0 && "file".equals(uri.getScheme()) || type == 0 && uri.getScheme() == null) {
                mediaPlayer.setDataSource(uri.getPath());
            } else {
                mediaPlayer.setDataSource(context, uri);
            }
            mediaPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException | SecurityException e) {
            LogUtil.error(TAG, "play " + uri, e);
            // On a setup failure the listener gets onStop without ever having got onStart.
            stop();
        }
    }
}
