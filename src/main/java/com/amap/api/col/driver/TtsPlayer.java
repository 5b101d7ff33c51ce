package com.amap.api.col.driver;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

import java.util.Arrays;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Plays queued 16-bit mono PCM chunks through a streaming AudioTrack on a background loop. Callers
 * add chunks with enqueue or decodeAndPlay, start the loop with startPlayback, and wake it with
 * wakePlayer. Audio focus is requested on the first chunk written and given up after more than 100
 * ms with no writes. stop ends the loop and empties the queue; release also frees the track and
 * the decoder.
 */
public class TtsPlayer
      implements AudioManager.OnAudioFocusChangeListener {

    private final String tag = "TtsPlayer";

    private AudioTrack audioTrack;

    private AudioManager audioManager;

    private long lastWriteTime = 0;

    private boolean focusGranted = false;

    /**
     * Controls the playback loop: the loop runs while this is true. stop and release clear it, and
     * TtsController sets it again before each phrase.
     */
    public boolean playing = true;

    private BlockingQueue<byte[]> audioQueue;

    /**
     * Static, so wakePlayer on any instance wakes every waiting playback loop.
     */
    private static final Object playLock = new Object();

    private Mp3Decoder decoder;

    private int minBufferSize;

    private boolean threadStarted = false;

    /**
     * The size of the decoder's output buffer, and the largest input slice decodeAndPlay decodes
     * at once.
     */
    private int bufferSize = 8192;

    private int sampleRate = 16000;

    public TtsPlayer(Context context) {
        audioQueue = new LinkedBlockingQueue<byte[]>();
        // Uses the platform minimum buffer size for the current rate; setSampleRate recomputes it
        // whenever it rebuilds the track.
        minBufferSize = AudioTrack.getMinBufferSize(sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);

        audioManager = (AudioManager) context
                    .getSystemService(Context.AUDIO_SERVICE);

        decoder = Mp3Decoder.getInstance();
        decoder.init(bufferSize);
    }

    /**
     * Gives up focus only when it is held, and marks speech inactive at the same time.
     */
    private void abandonFocus() {
        if (focusGranted) {
            focusGranted = false;
            TtsStatus.setSpeaking(false);
            audioManager.abandonAudioFocus(this);
        }
    }

    private class PlaybackLoop
            implements Runnable {

        PlaybackLoop() {
        }

        @Override
        public void run() {
            try {
                // The track is started each time a loop starts, because stop() stops the track
                // when it ends the loop.
                audioTrack.play();
                while (playing) {
                    // Uses a non-blocking poll, so an empty queue falls through to the idle branch
                    // instead of blocking.
                    byte[] data = audioQueue.poll();
                    if (data != null) {
                        if (!focusGranted) {
                            if (audioManager.requestAudioFocus(TtsPlayer.this,
                                    AudioManager.STREAM_MUSIC,
                                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK)
                                    == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                focusGranted = true;
                            } else {
                                // When focus is denied, speech is marked inactive but the chunk
                                // below is still written.
                                TtsStatus.setSpeaking(false);
                            }
                        }

                        audioTrack.write(data, 0,
                                data.length);
                        lastWriteTime = System.currentTimeMillis();
                    } else {
                        // Gives up focus after a short silence. For example, if the last write was
                        // at 1000 ms and the queue is empty at 1150 ms, 150 is greater than 100,
                        // so focus is abandoned.
                        if (System.currentTimeMillis() - lastWriteTime > 100) {
                            abandonFocus();
                        }
                        // While speech is not active, the loop sleeps on playLock until wakePlayer
                        // runs, instead of spinning on an empty queue.
                        if (!TtsStatus.speaking) {
                            synchronized (playLock) {
                                try {
                                    playLock.wait();
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                    }
                }
            } catch (Throwable e) {
                ErrorReporter.report(e, "AliTTS", "playTTS");
            } finally {
                TtsStatus.setSpeaking(false);
                // Reset on every exit, including errors, so the next startPlayback can launch a
                // new loop.
                threadStarted = false;
            }
        }
    }

    /**
     * Starts at most one loop at a time, and only while threadStarted is false.
     */
    public void startPlayback() {
        if (!threadStarted) {
            ExecutorProvider
                    .getInstance()
                    .execute(
                            new PlaybackLoop());
            threadStarted = true;
        }
    }

    public void setSampleRate(int sampleRate){
        if (this.sampleRate == sampleRate){
            return;
        }

        // The track is not replaced while a loop is using it, so the new rate is ignored then.
        if (threadStarted){
            return;
        }

        this.sampleRate = sampleRate;
        minBufferSize = AudioTrack.getMinBufferSize(this.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT);
        if (audioTrack != null){
            audioTrack.flush();
            audioTrack.release();
        }
        audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, this.sampleRate, AudioFormat.CHANNEL_OUT_MONO,
                AudioFormat.ENCODING_PCM_16BIT, minBufferSize, AudioTrack.MODE_STREAM);
    }

    public void enqueue(byte[] data) {
        if (data == null) {
            return;
        }
        audioQueue.add(data);
    }

    public void wakePlayer() {
        synchronized (playLock) {
            playLock.notifyAll();
        }
    }

    /**
     * Decodes input that is at most bufferSize bytes directly; larger input is split into
     * bufferSize slices and handled recursively. Null or empty input is ignored.
     */
    public void decodeAndPlay(byte[] input) {
        if (input == null || input.length == 0){
            return;
        }

        if (input.length <= bufferSize) {
            byte[] output = new byte[bufferSize];
            int decodeStatus;
            int decodeLength;
            decodeLength = decoder.decode(input, input.length, output);

            if (decodeLength < 0) {
                Log2.error(tag, "fail decoding, out: " + decodeLength);
                return;
            }

            decodeStatus = decoder.getDecodeState();
            if (decodeStatus < 0) {
                Log2.error(tag, "fail getting decode state, status: " + decodeStatus);
                return;
            }

            // Only the decodeLength bytes produced are queued, not the whole output buffer.
            enqueue(Arrays.copyOfRange(output, 0, decodeLength));
            // While the decoder state equals Mp3Decoder.version, it keeps decoding with no new
            // input and queues each result.
            while (decodeStatus == Mp3Decoder.version){
                decodeLength = decoder.decode(null, 0, output);
                decodeStatus = decoder.getDecodeState();
                if (decodeLength < 0) {
                    Log2.error(tag, "fail decoding, out: " + decodeLength);
                    continue;
                }
                if (decodeStatus < 0) {
                    Log2.error(tag, "fail getting decode state, status: " + decodeStatus);
                    continue;
                }

                enqueue(Arrays.copyOfRange(output, 0, decodeLength));
            }
        } else {
            int start = 0;
            while (start < input.length){
                // For example, 20000 bytes with a buffer of 8192 gives slices 0-8192, 8192-16384
                // and 16384-20000.
                int end = start + Math.min(bufferSize, input.length - start);
                decodeAndPlay(Arrays.copyOfRange(input, start, end));
                start = end;
            }
        }
    }

    /**
     * Ends the loop, stops the track if it was initialized, drops queued audio, releases focus,
     * and wakes the loop so it can see the cleared flag and exit.
     */
    public void stop() {
        playing = false;
        if (audioTrack != null && audioTrack.getState() != AudioTrack.STATE_UNINITIALIZED) {
            audioTrack.stop();
        }
        if (audioQueue != null) {
            audioQueue.clear();
        }
        abandonFocus();
        wakePlayer();
    }

    /**
     * Frees the track and the decoder. After this the player cannot be reused, because audioTrack
     * is null.
     */
    public void release() {
        playing = false;
        if (audioTrack != null) {
            audioTrack.flush();
            audioTrack.release();
            audioTrack = null;
        }
        abandonFocus();

        decoder.destroy();
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
    }

    public int getSampleRate(){
        return sampleRate;
    }
}
