/*
 * Checks that the shared HttpService's image cache drops the older of two 1024 by 768 bitmaps.
 */
package com.dev.http;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import com.fendevel.finance.MyApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HttpServiceTest {

	@Test
	public void thePictureCacheHoldsFourMegabytesOfBitmaps() {
		HttpService http = MyApplication.getHttpService();
		String first = "#W320#H470http://api.movie.example/posters/1.png";
		// At 4 bytes per ARGB_8888 pixel this is 3,145,728 bytes; a second one brings the total to
		// 6,291,456, above a 4 MB limit of 4,194,304, so the first must be gone.
		Bitmap threeMegabytes = Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888);
		http.imageCache.putBitmap(first, threeMegabytes);
		assertSame(threeMegabytes, http.imageCache.getBitmap(first));
		http.imageCache.putBitmap("#W320#H470http://api.movie.example/posters/2.png",
				Bitmap.createBitmap(1024, 768, Bitmap.Config.ARGB_8888));
		assertNull(http.imageCache.getBitmap(first));
	}
}
