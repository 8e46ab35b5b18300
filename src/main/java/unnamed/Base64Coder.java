package unnamed;

/**
 * Abstract <code>Base64</code> coder.
 */
abstract class Base64Coder {

  /** Output buffer. */
  public byte[] buffer;

  /** Number of bytes in output. */
  public int length;
}
