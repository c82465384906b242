/*
 * Each click plays a wipe between two drawables: the next image is decoded and drawn onto a
 * screen-sized offscreen bitmap in six vertical strips that widen together. A background thread
 * posts seven numbered steps 100 ms apart. The handler draws each step and shows the bitmap as the
 * image. clickFlag alternates the target between bg2 and bg1.
 */
package com.dev.controls;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.dev.androidutil.R;
import com.dev.util.SystemConfigUtil;

public class MyImageViw extends ImageView {
	/**
	 * Screen-sized ARGB_8888 bitmap behind _canvas; each step draws on top of the earlier ones, so
	 * the strips accumulate.
	 */
	Bitmap bitmap;
	Canvas _canvas;
	Paint paint;
	private Bitmap desBitmap;
	private Bitmap srcBitmap;
	private Context _context;
	/**
	 * Width of one strip, the screen width divided by 6, set in onFlip.
	 */
	int buf = 0;
	/**
	 * duration and timSp set the growth per step: each step adds timSp / duration of a strip's
	 * width.
	 */
	int duration = 700;
	private int timSp = 100;
	boolean drawFlag = true;
	int count = 0;
	int desId = 0;

	private boolean clickFlag = true;

	/**
	 * Bound to the looper of the thread that builds the view, so drawing and setImageBitmap run
	 * there, not on the timer thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			Rect src = new Rect();
			Rect dst = new Rect();
			// Each strip's revealed width grows by timSp/duration per step, which the message
			// carries. For example, with buf 180 and step 6 the width is 6 * 100 / 700 * 180,
			// about 154 px.
			float tmpBuf = msg.arg1 * 1f * timSp / duration * buf;
			_canvas.save();
			_canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
			// reveal the target bitmap in six vertical strips
			for (int i = 0; i < 6; i++) {
				// Source and destination rects are equal, so each strip is copied in place without
				// scaling.
				src.set(buf * i, 0, (int) (buf * i + tmpBuf), SystemConfigUtil.screen_h);
				dst.set(buf * i, 0, (int) (buf * i + tmpBuf), SystemConfigUtil.screen_h);
				_canvas.drawBitmap(desBitmap, src, dst, paint);
			}
			_canvas.restore();

			setImageBitmap(bitmap);
		}
	};

	public MyImageViw(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setColor(Color.BLACK);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(2);

		bitmap = Bitmap.createBitmap(SystemConfigUtil.screen_w, SystemConfigUtil.screen_h,
				Bitmap.Config.ARGB_8888);

		_canvas = new Canvas(bitmap);
		_context = context;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickFlag) {
					desId = R.drawable.bg2;
				} else {
					desId = R.drawable.bg1;
				}

				onFlip();
				clickFlag = !clickFlag;

			}
		});
	}

	public MyImageViw(Context context) {
		this(context, null);
		_context = context;
		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (clickFlag) {
					desId = R.drawable.bg2;
				} else {
					desId = R.drawable.bg1;
				}

				onFlip();
				clickFlag = !clickFlag;

			}
		});
	}

	private void onFlip() {
		srcBitmap = getDrawingCache();
		desBitmap = BitmapFactory.decodeResource(_context.getResources(), desId);
		buf = SystemConfigUtil.screen_w / 6;
		count = 0;

		Thread thread = new Thread() {

			@Override
			public void run() {
				// Steps 1 to 7: on the seventh, tmpBuf is 7 * 100 / 700 * buf = buf, so
				// neighbouring strips meet and the target covers the width.
				while (count < 7) {
					handler.sendMessage(handler.obtainMessage(0, count + 1, 0));
					count++;
					try {
						Thread.sleep(timSp);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		};
		thread.start();

	}
}
