package com.dev.call2aman.radindo;

import android.media.audiofx.Equalizer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Optional;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Stand-in for a device's equalizer, the host's part for every run (robolectric.properties
 * registers it): bands of -1500..1500 mB, flat. Robolectric's own reports a range of [0, 0] and
 * throws on getBandLevel.
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    @Override
    protected Optional<ByteBuffer> getDefaultParameter(ByteBuffer param) {
        // The parameter id is the first int, read in the platform's byte order.
        int key = param.order(ByteOrder.nativeOrder()).getInt(0);
        if (key != Equalizer.PARAM_LEVEL_RANGE && key != Equalizer.PARAM_BAND_LEVEL) {
            return super.getDefaultParameter(param);
        }
        // The level range is two shorts, min then max; a band level is one short, 0 for flat.
        short[] value = key == Equalizer.PARAM_LEVEL_RANGE ? new short[]{-1500, 1500} : new short[]{0};
        // Two bytes per short. The order is set before asShortBuffer because the view takes the
        // byte buffer's order when created, and writing through the view leaves the returned
        // buffer at position 0.
        ByteBuffer bytes = ByteBuffer.allocate(2 * value.length).order(ByteOrder.nativeOrder());
        bytes.asShortBuffer().put(value);
        return Optional.of(bytes);
    }
}
