/*
 * Decodes a byte stream as 16-bit little-endian characters. The constructor drops the first two
 * bytes, and each read call fills a caller's char array from one underlying read. Any stream
 * failure is swallowed and read reports it as -1.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

final class CharReader {
  private InputStream input;
  
  CharReader(InputStream stream) {
    this.input = stream;
    // skip the 2-byte header
    try {
      stream.skip(2L);
    }catch (IOException e) {}
  }
  
  public final void close() {
    try {
      this.input.close();
    }catch (Exception e) {}
  }
  
  // Reads little-endian 16-bit chars; returns the number of chars read or -1
  public final int read(char[] chars) {
    int i = 0;
    // Two bytes are needed per char, so one read can fill at most chars.length chars.
    byte[] bytes = new byte[chars.length << 1];
    try {
      int length = this.input.read(bytes);
      int n = 0;
      while (n < length) {
        // Bytes are signed in Java, so adding 256 to negatives gives 0..255 before combining. For
        // example, low 0x41 and high 0x00 give 'A'.
        int low = bytes[n++];
        if (low < 0) {
          low += 256;
        }
        int high = bytes[n++];
        if (high < 0) {
          high += 256;
        }
        chars[i++] = (char)((high << 8) + low);
      } 
      // At end of stream read returns -1 and the loop never runs.
      if (length == -1)
        return -1; 
      return i;
    } catch (Exception e) {
      return -1;
    } 
  }
}
