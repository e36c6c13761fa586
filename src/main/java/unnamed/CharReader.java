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
    int j = chars.length;
    byte[] bytes;
    j = (bytes = new byte[j << 1]).length;
    try {
      j = this.input.read(bytes);
      int n;
      int m = (n = 0) + j;
      while (n < j) {
        int k;
        if ((k = bytes[n++]) < 0) {
          k += 256;
        }
        int i1;
        if ((i1 = bytes[n++]) < 0) {
          i1 += 256;
        }
        chars[i++] = (char)((i1 << 8) + k);
      } 
      if (m == -1)
        return -1; 
      return i;
    } catch (Exception e) {
      return -1;
    } 
  }
}
