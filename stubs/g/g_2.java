// Stand-in for a shrunk audio-recorder library piece (not served by any registry): only the members that BaseActivity and g.e_2 use.
package g;

import android.media.AudioFormat;
import android.media.AudioRecord;

import java.io.IOException;

/** PCM source. */
public interface g_2 {
    /** Opens the device and starts capturing. */
    void start() throws IOException;

    /** Reads the next chunk; its length is <= 0 when nothing was read. */
    b_2 read();

    /** Stops capturing and releases the device; safe to call more than once. */
    void stop();

    /** Source backed by android.media.AudioRecord. */
    final class a_2 implements g_2 {
        private final c_2.a_2 config;
        private AudioRecord record;
        private int chunkSize;

        public a_2(c_2.a_2 config) {
            if (config == null) {
                throw new NullPointerException("config");
            }
            this.config = config;
        }

        @Override
        public synchronized void start() throws IOException {
            if (record != null) {
                return;
            }
            int size = AudioRecord.getMinBufferSize(config.sampleRate, config.channelConfig, config.audioEncoding);
            if (size <= 0) {
                // About 100 ms of audio, at least 4 KiB.
                int channels = config.channelConfig == AudioFormat.CHANNEL_IN_STEREO ? 2 : 1;
                int bytesPerSample = config.audioEncoding == AudioFormat.ENCODING_PCM_8BIT ? 1 : 2;
                size = Math.max(4096, config.sampleRate / 10 * channels * bytesPerSample);
            }
            AudioRecord r;
            try {
                r = new AudioRecord(config.audioSource, config.sampleRate, config.channelConfig,
                        config.audioEncoding, size * 2);
            } catch (RuntimeException e) {
                throw new IOException("AudioRecord could not be created", e);
            }
            if (r.getState() != AudioRecord.STATE_INITIALIZED) {
                r.release();
                throw new IOException("AudioRecord could not be initialised");
            }
            try {
                r.startRecording();
            } catch (RuntimeException e) {
                r.release();
                throw new IOException("AudioRecord could not start", e);
            }
            chunkSize = size;
            record = r;
        }

        @Override
        public b_2 read() {
            AudioRecord r;
            int size;
            synchronized (this) {
                r = record;
                size = chunkSize;
            }
            if (r == null) {
                return new b_2(new byte[0], 0);
            }
            byte[] bytes = new byte[size];
            return new b_2(bytes, r.read(bytes, 0, size));
        }

        @Override
        public synchronized void stop() {
            AudioRecord r = record;
            record = null;
            if (r == null) {
                return;
            }
            try {
                if (r.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    r.stop();
                }
            } finally {
                r.release();
            }
        }
    }
}
