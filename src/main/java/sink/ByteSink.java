package sink;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A sink backed by an internal buffer; the write methods return this sink so that calls can be chained.
 */
public interface ByteSink extends Sink {
  Buffer buffer();

  ByteSink write(ByteString byteString) throws IOException;

  ByteSink writeUtf8(String string) throws IOException;

  ByteSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

  ByteSink writeUtf8CodePoint(int codePoint) throws IOException;

  ByteSink writeString(String string, Charset charset) throws IOException;

  ByteSink writeString(String string, int beginIndex, int endIndex, Charset charset)
      throws IOException;

  ByteSink write(byte[] source) throws IOException;

  ByteSink write(byte[] source, int offset, int byteCount) throws IOException;

  /**
   * Returns a count rather than this sink, so it ends a chain of calls.
   */
  long writeAll(Source source) throws IOException;

  ByteSink write(Source source, long byteCount) throws IOException;

  /**
   * Takes an int, like writeShort and writeInt, so callers can pass widened values without a cast.
   */
  ByteSink writeByte(int b) throws IOException;

  ByteSink writeShort(int s) throws IOException;

  ByteSink writeShortLe(int s) throws IOException;

  ByteSink writeInt(int i) throws IOException;

  ByteSink writeIntLe(int i) throws IOException;

  ByteSink writeLong(long v) throws IOException;

  ByteSink writeLongLe(long v) throws IOException;

  ByteSink writeDecimalLong(long v) throws IOException;

  ByteSink writeHexadecimalUnsignedLong(long v) throws IOException;

  /**
   * Redeclared from Sink; it returns void, so unlike emit it cannot be chained.
   */
  @Override void flush() throws IOException;

  ByteSink emit() throws IOException;

  ByteSink emitCompleteSegments() throws IOException;

  OutputStream outputStream();
}
