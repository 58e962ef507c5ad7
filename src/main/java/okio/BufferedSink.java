/*
 * Okio's chaining sink interface: data is appended to the buffer returned by buffer() and moved on
 * to the underlying sink by emit, emitCompleteSegments or flush. The Le variants write
 * little-endian, the others big-endian.
 */
package okio;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * A sink backed by an internal buffer; the write methods return this sink so that calls can be chained.
 */
public interface BufferedSink extends Sink {
  Buffer buffer();

  BufferedSink write(ByteString byteString) throws IOException;

  BufferedSink writeUtf8(String string) throws IOException;

  /**
   * beginIndex is inclusive and endIndex exclusive, as in String.substring.
   */
  BufferedSink writeUtf8(String string, int beginIndex, int endIndex) throws IOException;

  BufferedSink writeUtf8CodePoint(int codePoint) throws IOException;

  BufferedSink writeString(String string, Charset charset) throws IOException;

  BufferedSink writeString(String string, int beginIndex, int endIndex, Charset charset)
      throws IOException;

  BufferedSink write(byte[] source) throws IOException;

  BufferedSink write(byte[] source, int offset, int byteCount) throws IOException;

  /**
   * Returns a count rather than this sink, so it ends a chain of calls.
   */
  long writeAll(Source source) throws IOException;

  BufferedSink write(Source source, long byteCount) throws IOException;

  /**
   * Takes an int, like writeShort and writeInt, so callers can pass widened values without a cast.
   */
  BufferedSink writeByte(int b) throws IOException;

  BufferedSink writeShort(int s) throws IOException;

  BufferedSink writeShortLe(int s) throws IOException;

  BufferedSink writeInt(int i) throws IOException;

  BufferedSink writeIntLe(int i) throws IOException;

  BufferedSink writeLong(long v) throws IOException;

  BufferedSink writeLongLe(long v) throws IOException;

  /**
   * Writes the number as decimal ASCII text, e.g. -12 as the three bytes of "-12";
   * writeHexadecimalUnsignedLong does the same in hex, treating v as unsigned.
   */
  BufferedSink writeDecimalLong(long v) throws IOException;

  BufferedSink writeHexadecimalUnsignedLong(long v) throws IOException;

  /**
   * Redeclared from Sink; it returns void, so unlike emit it cannot be chained.
   */
  @Override void flush() throws IOException;

  BufferedSink emit() throws IOException;

  /**
   * Writes only full buffer segments to the sink, keeping a partial tail for later writes.
   */
  BufferedSink emitCompleteSegments() throws IOException;

  OutputStream outputStream();
}
