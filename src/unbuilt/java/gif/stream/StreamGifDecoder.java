/*
 * Decodes a GIF from an InputStream by reading the whole stream into memory and handing a wrapped
 * ByteBuffer to the buffer-based decoder it was given. handles accepts a stream only when
 * animation is not disabled in the options and the header parsers report the GIF type. A read
 * error is logged and gives a null result rather than an exception.
 */
package gif.stream;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.ImageHeaderParserUtils;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

import load.Options;
import load.ResourceDecoder;

public class StreamGifDecoder implements ResourceDecoder<InputStream, GifDrawable> {
    public final List<ImageHeaderParser> parsers;
    public final ResourceDecoder<ByteBuffer, GifDrawable> bufferDecoder;
    public final ArrayPool bitmapPool;

    public StreamGifDecoder(List<ImageHeaderParser> parsers, ResourceDecoder<ByteBuffer, GifDrawable> bufferDecoder, ArrayPool bitmapPool) {
        this.parsers = parsers;
        this.bufferDecoder = bufferDecoder;
        this.bitmapPool = bitmapPool;
    }

    @Override
    public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
        // The option is checked first, so when animation is disabled the stream header is never
        // inspected.
        return (!options.get(DecodeOption.DISABLE_ANIMATION)
                && ImageHeaderParserUtils.getType(this.parsers, source, this.bitmapPool)
                == ImageHeaderParser.ImageType.GIF);
    }

    @Override
    public Resource<GifDrawable> decode(@NonNull InputStream source, int width, int height, @NonNull Options options) throws IOException {
        final InputStream dataUrlAsStream = source;
        final ByteArrayOutputStream os = new ByteArrayOutputStream(16384);
        // stays null when the stream could not be read
        byte[] data = null;
        try {
            byte[] buffer = new byte[16384];
            int seq = -1;

            // Copies in chunks of at most 16384 bytes until read returns -1; a 40000-byte stream
            // typically arrives as reads of 16384, 16384 and 7232 bytes.
            while ((seq = dataUrlAsStream.read(buffer)) != -1) {
                os.write(buffer, 0, seq);
            }
            os.flush();
            data = os.toByteArray();
        } catch (IOException e) {
            if (Log.isLoggable("StreamGifDecoder", Log.WARN)) {
                Log.w("StreamGifDecoder", "Error reading data from stream", e);
            }
        }

        Resource<GifDrawable> result = null;
        // An empty stream still gives a zero-length array, which is passed on; only a read failure
        // skips the decode.
        if (data != null) {
            final ByteBuffer byteBuffer = ByteBuffer.wrap(data);
            result = this.bufferDecoder.decode(byteBuffer, width, height, options);
        }
        return result;
    }
}
