/*
 * Stand-in for the in-app camera module's capture screen (zct.hsgd.wintakecropphoto.camera.ActivityCapture),
 * which the app loads by name from WinTakeCropPhotoHelper. There is no camera here: on start it "takes" a
 * plain generated picture of the requested output size (a solid colour with the time drawn on it), hands it
 * over in TempData under "saveBitmapToRam" as the real module does, and finishes with RESULT_OK.
 */
package zct.hsgd.wintakecropphoto.camera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;

import zct.hsgd.winbase.TempData;
import zct.hsgd.winbase.utils.UtilsDate;

public class ActivityCapture extends Activity {
    private static final String KEY_BITMAP_RAM = "saveBitmapToRam";
    private static final int DEFAULT_SIZE = 400;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int width = getIntent().getIntExtra("outputX", DEFAULT_SIZE);
        int height = getIntent().getIntExtra("outputY", DEFAULT_SIZE);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.rgb(0x4a, 0x7a, 0x9c));
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(Math.max(10, height / 10));
        canvas.drawText(UtilsDate.formatDate(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss"), 8, height / 2, paint);
        TempData.put(KEY_BITMAP_RAM, bitmap);
        setResult(RESULT_OK);
        finish();
    }
}
