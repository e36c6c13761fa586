/*
 * Loads one image out of a packed resource file named "i.d" inside the given directory. The file
 * starts with a 2-byte image count, then a 3-byte offset for each image. Each image's data is a
 * 2-byte size followed by that many bytes. One shared instance and one static buffer that only
 * ever grows are reused by every call. On any failure the method returns null.
 */
package unnamed;

import java.io.DataInputStream;
import java.io.IOException;

import javax.microedition.lcdui.Image;

public final class ImageLoader {
    private static ImageLoader instance = null;
    private static int bufferSize = 2048;
    /**
     * Each call overwrites this buffer before creating the image from it.
     */
    private static byte[] buffer = new byte[bufferSize];
    
    public static ImageLoader getInstance() {
        if ( instance == null ) {
            instance = new ImageLoader();
        }
        
        return instance;
    }

    private ImageLoader() {
    }
    
    public final Image loadImage(int imgIndex, String imgDir) {
        int count;

        try {
            DataInputStream is = new DataInputStream(
                    getClass().getResourceAsStream("/com/garvavia/lltexam/res/" + imgDir +"/i.d"));
            count = is.readShort();
            // A negative index picks the last image. Other indexes wrap with the modulo, so index
            // 5 with a count of 3 selects image 2. A count of zero throws ArithmeticException, so
            // the method returns null.
            if ( imgIndex < 0 ) {
                imgIndex = count - 1;
            }
            imgIndex = imgIndex % count;
            is.skip(imgIndex * 3);
            System.out.println("Read img count = " + count);
            // 3-byte big-endian offset of the image data
            int h, m, l;
            h = is.readByte();
            while ( h < 0 ) { h += 0x100; }
            m = is.readByte();
            while ( m < 0 ) { m += 0x100; }
            l = is.readByte();
            while ( l < 0 ) { l += 0x100; }
            // The stored offset is measured from the start of the file. The reader has already
            // consumed 2 + imgIndex*3 + 3 bytes, so that amount is subtracted. For example, index
            // 2 with a stored offset 100 skips 100 - 11 = 89 bytes.
            int offset = (( (h<<16) + (m<<8) + l ) - imgIndex * 3 - 5);
            is.skipBytes(offset);
            int size = is.readShort();
            if ( bufferSize < size ) {
                bufferSize = size;
                buffer = new byte[bufferSize];
            }
            is.readFully(buffer, 0, size);
            is.close();
            return Image.createImage(buffer, 0, size);
        } catch ( IOException e) {
            System.out.println("io exception in read image, index=" + imgIndex);
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return null;
    }

}
