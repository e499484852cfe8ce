/*
 * Rewinder over a ByteBuffer. Each rewindAndGet moves the position back to 0 and returns the same
 * buffer, so it can be read again from the start, and cleanup has nothing to release. The nested
 * Factory wraps each ByteBuffer it is given.
 */
package buffer;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.nio.ByteBuffer;

import rewind.Rewinder;

public class ByteBufferRewinder implements Rewinder {

    public final ByteBuffer buffer;

    public ByteBufferRewinder(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    @Override
    @NonNull
    public Object rewindAndGet() throws IOException {
        // Only the position changes. The limit stays as it was, so a rewind cannot expose bytes
        // beyond it.
        buffer.position(0);
        return this.buffer;
    }

    @Override
    public void cleanup() {
        // Do nothing.
    }

    /**
     * Factory for producing {@link buffer.ByteBufferRewinder}s from {@link ByteBuffer}s.
     */
    public static class Factory implements Rewinder.Factory {

        @Override
        @NonNull
        public Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        @NonNull
        public Rewinder build(Object data) {
            // Any argument that is not a ByteBuffer throws ClassCastException.
            ByteBuffer buffer = (ByteBuffer) data;
            return new ByteBufferRewinder(buffer);
        }

    }
}
