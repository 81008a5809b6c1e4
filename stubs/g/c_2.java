// Stand-in for a shrunk audio-recorder library piece (not served by any registry): only the members that BaseActivity calls.
package g;

/** Recording settings holder. */
public final class c_2 {
    private c_2() {
    }

    /** AudioRecord settings, e.g. (MIC=1, ENCODING_PCM_16BIT=2, CHANNEL_IN_MONO=16, 44100). */
    public static final class a_2 {
        public final int audioSource;
        public final int audioEncoding;
        public final int channelConfig;
        public final int sampleRate;

        public a_2(int audioSource, int audioEncoding, int channelConfig, int sampleRate) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelConfig = channelConfig;
            this.sampleRate = sampleRate;
        }
    }
}
