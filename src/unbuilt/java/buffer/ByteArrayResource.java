/*
 * Glide Resource that wraps a byte array and rejects null at construction. Its size is the array
 * length, and recycle does nothing, so the array simply stays referenced until the resource is
 * dropped.
 */
package buffer;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.Resource;

import java.util.Objects;

public class ByteArrayResource implements Resource<byte[]> {
  public final byte[] bytes;

  public ByteArrayResource(byte[] bytes) {
    this.bytes = Objects.requireNonNull(bytes, "Argument must not be null");
  }

  @NonNull
  @Override
  public Class<byte[]> getResourceClass() {
    return byte[].class;
  }

  @NonNull
  @Override
  public byte[] get() {
    return bytes;
  }

  @Override
  public int getSize() {
    return bytes.length;
  }

  @Override
  public void recycle() {
    // - Do nothing.
  }
}
