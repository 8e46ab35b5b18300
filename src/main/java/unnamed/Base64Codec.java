package unnamed;

/**
 * Utility class for working with Base64.
 */
public class Base64Codec {

  /**
   * Only static methods are offered; the protected constructor allows subclassing but not outside
   * instances.
   */
  protected Base64Codec() {
  }

  /**
   * Decodes the base-64 data into a newly-allocated byte[]. An invalid
   * character will cause the method to reject the data, throwing an IllegalArgumentException.
   *
   * @param input        The data to decode.
   * @return a newly-allocated byte[] containing the decoded bytes.
   * @throws IllegalArgumentException if the input is not valid
   *                                  base-64 encoded data.
   */
  public static byte[] decode(byte[] input, int flags) {
    return decode(input, 0, input.length, flags);
  }

  /**
   * Decodes the base-64 data into a newly-allocated byte[]. An invalid
   * character will cause the method to reject the data, throwing an IllegalArgumentException.
   *
   * @param input        The data to decode.
   * @param offset       The position within the input array at which to start.
   * @param len          The number of bytes of input to decode.
   * @return a newly-allocated byte[] containing the decoded bytes.
   * @throws IllegalArgumentException if the input is not valid
   *                                  base-64 encoded data.
   */
  public static byte[] decode(byte[] input, int offset, int len, int flags) {

    // Allocate space for the most data the input could represent.
    // (It could contain less if it contains whitespace, etc.)
    Base64Decoder decoder = new Base64Decoder(flags, new byte[len * 3 / 4]);
    // A false result from process means the data was rejected, and the exception is the only
    // signal callers get.
    if (!decoder.process(input, offset, len, true)) {
      throw new IllegalArgumentException("bad base-64");
    }

    // Maybe we got lucky and allocated exactly enough output space.
    if (decoder.length == decoder.buffer.length) {
        // The internal buffer is returned as is, with no copy, only when it is exactly full.
        return decoder.buffer;
    }

    // Need to shorten the array, so allocate a new one of the
    // right size and copy.
    byte[] temp = new byte[decoder.length];
    // Padding or skipped characters leave length below capacity, e.g. "AA==" gets 3 bytes of room
    // but decodes to 1.
    System.arraycopy(decoder.buffer, 0, temp, 0, decoder.length);
    return temp;
  }

  /**
   * Base64-encode the given data and return a newly allocated byte[] with
   * the result.
   *
   * @param input the data to encode
   * @return the encoded data
   */
  public static byte[] encode(byte[] input, int flags) {
    return encode(input, 0, input.length, flags);
  }

  /**
   * Base64-encode the given data and return a newly allocated
   * byte[] with the result.
   *
   * @param input  the data to encode
   * @param offset the position within the input array at which to
   *               start
   * @param len    the number of bytes of input to encode
   * @return the encoded data
   */
  public static byte[] encode(byte[] input, int offset, int len, int flags) {

    // The buffer is left null here because its size depends on the flags the encoder reports.
    Base64Encoder encoder = new Base64Encoder(flags, null);

    // Compute the exact length of the array we will produce.
    int output_len = len / 3 * 4;

    // Worked sizes: len 5 gives 4 + 4 = 8 padded, or 4 + 3 = 7 unpadded; len 4 gives 8 padded or 6
    // unpadded.
    if (encoder.doPadding) {
      switch (len % 3) {
        case 1: output_len += 4; break;
        case 2: output_len += 4; break;
      }
    } else {
      switch (len % 3) {
        case 1: output_len += 2; break;
        case 2: output_len += 3; break;
      }
    }

    // Account for the newlines, if any.
    if (encoder.doNewline && len > 0) {
      // One line break per 57 input bytes (76 output characters), counting a final partial line.
      // For example, len 58 gives 2 breaks, or 4 bytes with CR.
      output_len += (((len-1) / 57) + 1) * (encoder.doCr ? 2 : 1);
    }

    encoder.buffer = new byte[output_len];
    encoder.process(input, offset, len, true);

    // This is checked only when assertions are enabled, and it fails if the size formula above
    // disagrees with what the encoder writes.
    assert encoder.length == output_len;
    return encoder.buffer;
  }
}
