/*
 * Lets the user pick an avatar, see the nickname and upload both. initView wires the clickable
 * areas to onClick, and initData fills the avatar and nickname from UserUtil. The avatar dialog
 * either restores the default or starts a gallery or camera request. onActivityResult passes that
 * result to startPhotoZoom and then to sentPicToNext, which rounds the bitmap with toRoundBitmap
 * and keeps it in the bitmap field. submitNick posts the id, nickname, token and that bitmap,
 * stores the returned image URL on success and leaves the screen.
 */
package com.fendevel.finance;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.fendevel.util.DataUtil;
import com.fendevel.util.ImageBase64;
import com.fendevel.util.UserUtil;
import com.dev.myinterface.HttpServiceResultInterface;
import com.dev.util.ViewUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class UserSetActivityBak extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_set_back; // 返回按钮
	private RelativeLayout rl_set_icon; // 头像点击事件区域
	private RelativeLayout rl_set_nick_name; // 昵称点击事件区域
	private TextView tv_login_title; // 标题
	private ImageView iv_icon; // 头像标签
	private TextView tv_nick_name; // 昵称标签
	private Button bt_sure; // 确认按钮
	private TextView tv_update_success; // 保存按钮

	/**
	 * The order must match the which switch in onClick: index 0 gallery, 1 camera, 2 default
	 * avatar.
	 */
	private String[] items = new String[] { "相册获取", "拍照", "使用默认" };

	// 图片选择头像处理：照片&缓存区域
	private File tempFile = new File(Environment.getExternalStorageDirectory(), getPhotoFileName());

	private final String IMAGE_TYPE = "image/*";

	private String activity_intent; // activity跳转标识（是从用户中心进入还是完善基本资料进入）
	private Bitmap bitmap; // 选择的图片bitmap对象

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.icon_nick_set);
		initView();
	}

	private void initView() {
		/* 根据intent获取activity标识 */
		activity_intent = getIntent().getStringExtra("Activity");

		rl_set_back = (RelativeLayout) findViewById(R.id.rl_set_back);
		tv_login_title = (TextView) findViewById(R.id.tv_login_title);

		rl_set_icon = (RelativeLayout) findViewById(R.id.rl_set_icon);
		rl_set_nick_name = (RelativeLayout) findViewById(R.id.rl_set_nick_name);

		iv_icon = (ImageView) findViewById(R.id.iv_icon);
		tv_nick_name = (TextView) findViewById(R.id.tv_nick_name);

		bt_sure = (Button) findViewById(R.id.bt_sure);
		tv_update_success = (TextView) findViewById(R.id.tv_update_success);

		rl_set_icon.setOnClickListener(this);
		rl_set_nick_name.setOnClickListener(this);
		bt_sure.setOnClickListener(this);
		rl_set_back.setOnClickListener(this);
		tv_update_success.setOnClickListener(this);
		// When opened from UserHallActivity the title changes and the save text replaces the
		// confirm button; both call submitNick, so only the navigation after success differs, by
		// the same activity_intent test.
		if (activity_intent != null && ("UserHallActivity".equals(activity_intent))) {
			tv_login_title.setText("资料设置");
			bt_sure.setVisibility(View.GONE);
			tv_update_success.setVisibility(View.VISIBLE);
		}

		initData();
	}

	/* 绑定数据 */
	private void initData() {
		// The default-head flag takes priority over any stored URL; otherwise the head image is
		// loaded over the network into iv_icon.
		if (UserUtil.getIsDefaultUserHead()) {
			iv_icon.setImageResource(R.drawable.ic_head_default);
		} else {
			MyApplication.getHttpService().getNetImage(UserUtil.getHeadUrl(), iv_icon);
		}
		// An empty alias shows a fixed placeholder nickname instead of a blank label; onResume
		// repeats this test so a name changed in NickActivity appears on return.
		if (UserUtil.getUserAlias(UserSetActivityBak.this).equals("")) {
			tv_nick_name.setText("菜苗小伙伴");
		} else {
			tv_nick_name.setText(UserUtil.getUserAlias(UserSetActivityBak.this));
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.tv_update_success:
			submitNick();
			break;
		case R.id.rl_set_back:
			finish();
			break;
		case R.id.rl_set_icon:
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("设置头像");

			builder.setItems(items, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					switch (which) {
					case 0:
						Intent intent1 = new Intent(Intent.ACTION_GET_CONTENT);
						intent1.setType(IMAGE_TYPE);
						startActivityForResult(intent1, 0);
						dialog.dismiss();
						break;
					case 1:
						Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						intent2.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
						startActivityForResult(intent2, 1);
						dialog.dismiss();
						break;
					case 2:
						// Clearing bitmap makes submitNick send an empty base64_img, and the flag
						// keeps initData showing the drawable next time.
						bitmap = null;
						UserUtil.setDefaultUserHead(true);
						iv_icon.setImageResource(R.drawable.ic_head_default);
						dialog.dismiss();
						break;

					}
				}
			});

			builder.create().show();
			break;

		case R.id.rl_set_nick_name:
			Intent nickIntent = new Intent(UserSetActivityBak.this, NickActivity.class);
			startActivity(nickIntent);
			break;
		case R.id.bt_sure:
			submitNick();
			break;
		}
	}

	/**
	 * 提交数据，设置头像或昵称
	 */
	private void submitNick() {
		ViewUtil.showLoading(UserSetActivityBak.this);
		HashMap<String, String> parms = new HashMap<String, String>();
		parms.put("uid", UserUtil.getUserId(UserSetActivityBak.this));
		// The nickname is read from UserUtil at submit time rather than from tv_nick_name, so the
		// placeholder label is never sent.
		parms.put("nick_name", UserUtil.getUserAlias(UserSetActivityBak.this));
		parms.put("token", UserUtil.getToken(UserSetActivityBak.this));
		// Without a chosen picture the field is still sent, as an empty string; with one, the
		// encoded string gets an image/jpeg data-URI prefix.
		if (bitmap != null) {
			String imgStr = "data:image/jpeg;base64," + ImageBase64.imgToBase64(bitmap);
			parms.put("base64_img", imgStr);
		} else {
			parms.put("base64_img", "");
		}
														
		MyApplication.getHttpService().postJsonByStringResult(
				"https://api.app.example/api/jsons/usersinfosadmins/", "NICK_ICON", parms, new HttpServiceResultInterface() {
					@Override
					public void onSuccess(String result) {
						System.out.println(result);
						ViewUtil.hideLoading();
						try {
							JSONObject jsonObject = new JSONObject(result);
							// State "0" means success; for any other state a toast appears only
							// when the decoded msg equals the server's no-change message, and
							// otherwise only the loading view is hidden.
							if (jsonObject.getString("state").equals("0")) {

								String img_url = jsonObject.optString("img_url");
								System.out.println(img_url);
								UserUtil.setHeadUrl(img_url);
								Toast.makeText(UserSetActivityBak.this, "设置成功！", Toast.LENGTH_SHORT).show();
								// Launched from UserHallActivity this screen just finishes back to
								// it; from anywhere else it opens UserHallActivity first and then
								// finishes, so the user lands there.
								if (UserSetActivityBak.this.activity_intent != null
										&& ("UserHallActivity"
												.equals(UserSetActivityBak.this.activity_intent))) {
									UserSetActivityBak.this.finish();
								} else {
									Intent intent = new Intent(UserSetActivityBak.this,
											UserHallActivity.class);
									UserSetActivityBak.this.startActivity(intent);
									UserSetActivityBak.this.finish();
								}
							} else {
								ViewUtil.hideLoading();
								if (DataUtil.Unicode2GBK(jsonObject.getString("msg")).equals("至少传一个修改数据")) {
									Toast.makeText(UserSetActivityBak.this, "数据未修改！", Toast.LENGTH_SHORT)
											.show();

								}
							}
						} catch (JSONException e) {
							// A response that is not JSON or lacks "state" ends in the same
							// failure toast as a network error.
							ViewUtil.hideLoading();
							Toast.makeText(UserSetActivityBak.this, "提交失败，请稍后重试！！", Toast.LENGTH_SHORT).show();
							e.printStackTrace();
						}
					}

					@Override
					public void onFailure(VolleyError error) {
						ViewUtil.hideLoading();
						Toast.makeText(UserSetActivityBak.this, "提交失败，请稍后重试！！", Toast.LENGTH_SHORT).show();
					}
				});

	}

	protected void onResume() {
		super.onResume();
		if (UserUtil.getUserAlias(UserSetActivityBak.this).equals("")) {
			tv_nick_name.setText("菜苗小伙伴");
		} else {
			tv_nick_name.setText(UserUtil.getUserAlias(UserSetActivityBak.this));
		}
	}

	// 使用系统当前日期加以调整作为照片的名称
	private String getPhotoFileName() {
		// The name is the quoted IMG literal plus date and time to the second and a .jpg suffix;
		// because tempFile is a field initializer, it is fixed when the activity object is
		// created, and both the camera request and request 1 use that file.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Code 0 passes the returned URI to the cropper, code 1 the photo file the camera wrote;
		// the cropper answers with code 3. A null data or a cancelled photo is ignored.
		switch (requestCode) {
		// 如果是直接从相册获取
		case 0:
			if (data != null) {
				startPhotoZoom(data.getData());
			}
			break;
		// 如果是调用相机拍照时
		case 1:
			if (resultCode == RESULT_OK) {
				startPhotoZoom(Uri.fromFile(tempFile));
			}
			break;
		// 取得裁剪后的图片
		case 3:
			if (data != null) {
				sentPicToNext(data);
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 剪切图片
	 * 
	 * @param uri
	 */
	private void startPhotoZoom(Uri uri) {
		// 调用系统/第三方图片裁剪工具
		Intent intent = new Intent("com.android.camera.action.CROP");
		// The crop request asks for a 1:1 square scaled to 80 by 80 pixels and, through
		// return-data, for the bitmap itself in the result extras under "data", which
		// sentPicToNext reads; code 3 routes that result back.
		intent.setDataAndType(uri, "image/*");

		// 设置裁剪
		intent.putExtra("crop", "true");
		// 裁剪宽高比率
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// 裁剪输出图片的宽度
		intent.putExtra("outputX", 80);
		intent.putExtra("outputY", 80);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		startActivityForResult(intent, 3);
	}

	/**
	 * 将裁剪后的图片处理成圆形并显示
	 * 
	 * @param picdata
	 */
	private void sentPicToNext(Intent picdata) {
		// A result without extras leaves the avatar and flag unchanged; otherwise the cropped
		// bitmap is rounded, kept for upload and marks the head as custom.
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap photo = bundle.getParcelable("data");
			photo = toRoundBitmap(photo);
			bitmap = photo;
			UserUtil.setDefaultUserHead(false);
			iv_icon.setImageBitmap(photo);
		}
	}

	/**
	 * Cuts a square from the bitmap and masks it to a circle on a transparent ARGB_8888 bitmap
	 * whose side is the shorter dimension.
	 */
	public Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float bigLeft = 0;
		float bigTop = 0;
		float bigRight = 0;
		float bigBottom = 0;

		float left = 0;
		float top = 0;
		float right = 0;
		float bottom = 0;
		float roundPx = 0;
		// Tall or square images keep the top square: for 80 by 100, roundPx is 40 and both
		// rectangles are 0,0,80,80.
		if (width <= height) {
			roundPx = width / 2;
			bigBottom = bigRight = bottom = right = width;
			height = width;
		} else {
			roundPx = height / 2;
			// 从中间截取正方形区域
			float center = (width - height) / 2;
			bigLeft = center;
			bigBottom = height;
			bigRight = width - center;
			bottom = right = height;
			width = height;
		}
		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final Paint paint = new Paint();
		final Rect bigRect = new Rect((int) bigLeft, (int) bigTop, (int) bigRight, (int) bigBottom);
		final Rect rect = new Rect((int) left, (int) top, (int) right, (int) bottom);
		final RectF rectF = new RectF(rect);

		paint.setAntiAlias(true);
		canvas.drawARGB(0, 0, 0, 0);
		// The opaque circle must be drawn first because SRC_IN then keeps the source bitmap only
		// where the canvas already has alpha, leaving the corners transparent.
		canvas.drawCircle(roundPx, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

		canvas.drawBitmap(bitmap, bigRect, rect, paint);

		return output;
	}

}
