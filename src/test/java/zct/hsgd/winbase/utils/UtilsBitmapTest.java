/*
 * Checks UtilsBitmap's resize, watermark, Base64 round trip and file save on real pixels, using
 * Robolectric's NATIVE graphics mode. A blue 320x240 photo and a red 100x80 logo, shrunk to 35x35,
 * go through each step in turn, and every result must stay 320x240.
 */
package zct.hsgd.winbase.utils;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UtilsBitmapTest {

    @Test
    public void zoomWatermarkBase64AndSaveKeepTheSizes() {
        Bitmap photo = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        Bitmap logo = Bitmap.createBitmap(100, 80, Bitmap.Config.ARGB_8888);
        logo.eraseColor(Color.RED);

        Bitmap mark = UtilsBitmap.zoomImage(logo, 35, 35);
        assertEquals(35, mark.getWidth());
        assertEquals(35, mark.getHeight());

        // 水印画在右下角，图片尺寸不变
        Bitmap marked = UtilsBitmap.createWaterMaskImage(photo, mark);
        assertEquals(320, marked.getWidth());
        assertEquals(240, marked.getHeight());
        // (300, 220) lies 20 px in from the right and bottom edges, inside a 35x35 mark placed at
        // that corner, while (10, 10) must keep the photo's blue.
        assertEquals(Color.RED, marked.getPixel(300, 220));
        assertEquals(Color.BLUE, marked.getPixel(10, 10));

        Bitmap decoded = UtilsBitmap.stringToBitmap(UtilsBitmap.bitmapToString(marked));
        assertEquals(320, decoded.getWidth());
        assertEquals(240, decoded.getHeight());

        // fileName为null：第二个参数即完整路径
        File file = new File(UtilsDir.getImgPath() + "order/A100_2.jpg");
        // saveFile must return the very path it wrote, and the file must decode back at full size.
        assertEquals(file, UtilsBitmap.saveFile(marked, file.getPath(), null));
        Bitmap saved = BitmapFactory.decodeFile(file.getPath());
        assertEquals(320, saved.getWidth());
        assertEquals(240, saved.getHeight());
    }
}
