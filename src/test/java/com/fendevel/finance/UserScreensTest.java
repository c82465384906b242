/*
 * Drives the user screens under Robolectric the way a user would: type into views, click them,
 * then check the intents the screens start, the dialogs and toasts they show, and what UserUtil
 * keeps afterwards. Tests that need a signed-in user call signIn first, so the UserUtil state it
 * leaves is there when the later screens are built. Started intents queue on each activity's
 * shadow, and every getNextStartedActivity call takes one off that queue. So a test's checks must
 * take the intents in the order its clicks started them.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevel.util.UserUtil;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserScreensTest extends StandIn {

	/** Signs in through the log-in screen, as a user does. */
	private static void signIn(String phone, String password) {
		// setupActivity takes the screen through create, start and resume, so its views exist
		// before text is typed into them.
		final LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
		((EditText) login.findViewById(R.id.ed_login_num)).setText(phone);
		((EditText) login.findViewById(R.id.ed_login_pwd)).setText(password);
		// The click starts the log-in, and the helper returns only once the log-in screen is
		// finishing, which the tests use as the sign that the user is stored.
		login.findViewById(R.id.bt_login).performClick();
		StandIn.waitFor(login::isFinishing);
	}

	/**
	 * Throws ClassCastException if the id names a view that is not a TextView, and
	 * NullPointerException if the layout has no such id.
	 */
	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * Returns only the intent this click started, provided no earlier intent was left unread on
	 * the queue. If the click started nothing, it returns null, and a caller's getComponent then
	 * throws.
	 */
	private static Intent opened(Activity activity, int id) {
		activity.findViewById(id).performClick();
		return shadowOf(activity).getNextStartedActivity();
	}

	/**
	 * Calls text.equals rather than the reverse, so before any toast has appeared (latest text
	 * null) the condition is false instead of throwing.
	 */
	private static void waitForToast(final String text) {
		StandIn.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void theUserHallShowsTheUserAndOpensItsScreens() {
		signIn("13800138000", "123456");
		// The head URL is set before the hall is built. The wait below then checks that a picture
		// reached the ImageView as a BitmapDrawable.
		UserUtil.setHeadUrl("http://api.movie.example/heads/someone.png");
		UserHallActivity hall = Robolectric.setupActivity(UserHallActivity.class);
		assertEquals("老影迷", text(hall, R.id.tv_userhall_username));
		assertEquals("13800138000", text(hall, R.id.tv_userhall_phonenum));
		final ImageView head = (ImageView) hall.findViewById(R.id.iv_user_pic);
		// The picture is not there right after setup, so the test waits for it instead of
		// asserting at once.
		StandIn.waitFor(() -> head.getDrawable() instanceof BitmapDrawable);

		Intent messages = opened(hall, R.id.ll_user_message);
		assertEquals(MessageAndCommentActivity.class.getName(), messages.getComponent().getClassName());
		// The messages and comments entries open the same screen and differ only in "action" (1
		// and 2). The default 0 makes a missing extra fail the check.
		assertEquals(1, messages.getIntExtra("action", 0));
		assertEquals(2, opened(hall, R.id.ll_user_comment).getIntExtra("action", 0));
		Intent web = opened(hall, R.id.ll_fendevel_finance);
		assertEquals(FendeVelWebActivity.class.getName(), web.getComponent().getClassName());
		assertEquals("金融", web.getStringExtra("TAG"));
		assertEquals(AboutActivity.class.getName(), opened(hall, R.id.ll_about_app).getComponent().getClassName());
		Intent profile = opened(hall, R.id.iv_user_editor);
		assertEquals(UserSetActivityBak.class.getName(), profile.getComponent().getClassName());
		// The profile editor learns through the "Activity" extra that it was opened from the hall.
		assertEquals("UserHallActivity", profile.getStringExtra("Activity"));
	}

	@Test
	public void quittingAsksThenSignsOutAndOpensLogIn() {
		signIn("13800138000", "123456");
		UserHallActivity hall = Robolectric.setupActivity(UserHallActivity.class);
		hall.findViewById(R.id.rl_user_quit).performClick();
		// The click opens a confirm dialog rather than signing out at once. Nothing changes until
		// its positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出登录?", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the work posted to the main looper by the button, so the checks below see its
		// effects.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(UserUtil.getLoginStatus());
		// Signing out clears the user id to "" but keeps the phone number.
		assertEquals("", UserUtil.getUserId(hall));
		assertEquals("13800138000", UserUtil.getUserPhone(hall));
		assertEquals(LoginActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertTrue(hall.isFinishing());
	}

	@Test
	public void aPickedPictureIsCroppedCutRoundAndSavedWithTheNickname() {
		signIn("13600136000", "111111");
		// A nickname is stored so the save below has one to send with the picture.
		UserUtil.setUserAlias(RuntimeEnvironment.getApplication(), "影迷乙");
		UserSetActivityBak profile = Robolectric.setupActivity(UserSetActivityBak.class);
		// Opened with no "Activity" extra, the editor shows bt_sure. Opened from the hall, it
		// hides it and saves through tv_update_success instead.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.bt_sure).getVisibility());
		profile.findViewById(R.id.rl_set_icon).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Item 0 is the album, item 1 the camera, item 2 the default head.
		assertArrayEquals(new CharSequence[] { "相册获取", "拍照", "使用默认" }, shadowOf(dialog).getItems());
		shadowOf(dialog).clickOnItem(0);
		ShadowActivity shadow = shadowOf(profile);
		ShadowActivity.IntentForResult picker = shadow.getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, picker.intent.getAction());
		// Feeds the picker's result back to the activity as if a picture had been chosen. The
		// content URI is only something for the crop request to carry.
		shadow.receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pictures/1")));
		ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		// The crop is started for result with request code 3. The result below is delivered
		// against this intent.
		assertEquals(3, crop.requestCode);
		Bitmap picked = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
		shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picked));
		Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.iv_icon)).getDrawable()).getBitmap();
		assertEquals(80, shown.getWidth());
		// The 120×80 crop result is shown as 80×80, a square on the shorter side.
		assertEquals(80, shown.getHeight());

		profile.findViewById(R.id.bt_sure).performClick();
		waitForToast("设置成功！");
		// After saving, the stored head URL points under the heads path that the upload answer
		// gives.
		assertTrue(UserUtil.getHeadUrl().startsWith("http://api.movie.example/heads/"));
		assertEquals(UserHallActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(profile.isFinishing());
	}

	/** The device's media scanner, which the platform asks about a camera's output file: it keeps the file's address. */
	public static class MediaScanner extends ContentProvider {
		/**
		 * Answers any method with a file URI for path in EXTRA_STREAM and ignores extras. The
		 * other overrides return null or 0, since the tests only use call.
		 */
		@Override public Bundle call(String method, String path, Bundle extras) {
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
			return out;
		}
		@Override public boolean onCreate() { return true; }
		@Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) { return null; }
		@Override public String getType(Uri uri) { return null; }
		@Override public Uri insert(Uri uri, ContentValues values) { return null; }
		@Override public int delete(Uri uri, String selection, String[] args) { return 0; }
		@Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
	}

	@Test
	public void theCameraPhotoGoesToTheCropperAndTheDefaultHeadIsOffered() {
		// Registered under MediaStore's authority, so the platform's media calls during the camera
		// step reach MediaScanner.
		Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
		UserSetActivityBak profile = Robolectric.setupActivity(UserSetActivityBak.class);
		profile.findViewById(R.id.rl_set_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		ShadowActivity.IntentForResult camera = shadowOf(profile).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		Uri photo = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera returns a null data intent. The crop request must therefore take the output
		// URI the activity handed to the camera, which the next check compares.
		shadowOf(profile).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertEquals(photo, shadowOf(profile).getNextStartedActivityForResult().intent.getData());
		profile.findViewById(R.id.rl_set_icon).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		// Choosing "使用默认" sets the default-head flag and shows the default drawable resource.
		assertTrue(UserUtil.getIsDefaultUserHead());
		ImageView icon = (ImageView) profile.findViewById(R.id.iv_icon);
		assertEquals(R.drawable.ic_head_default, shadowOf(icon.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theNicknameIsCheckedKeptAndShownOnTheProfile() {
		// Built without signing in, so the editor shows its fallback nickname.
		UserSetActivityBak profile = Robolectric.buildActivity(UserSetActivityBak.class).setup().get();
		assertEquals("菜苗小伙伴", text(profile, R.id.tv_nick_name));
		assertEquals(NickActivity.class.getName(), opened(profile, R.id.rl_set_nick_name).getComponent().getClassName());

		NickActivity nick = Robolectric.setupActivity(NickActivity.class);
		EditText name = (EditText) nick.findViewById(R.id.ed_nick_set_name);
		// An empty name is rejected with a toast.
		nick.findViewById(R.id.bt_sure).performClick();
		assertEquals("请输入正确的昵称", ShadowToast.getTextOfLatestToast());
		// Eleven characters are rejected and the screen stays open. Exactly ten, tried next, are
		// accepted and the screen finishes.
		name.setText("一二三四五六七八九十一");
		nick.findViewById(R.id.bt_sure).performClick();
		assertEquals("昵称最长不能超过10个字", ShadowToast.getTextOfLatestToast());
		assertFalse(nick.isFinishing());
		name.setText("一二三四五六七八九十");
		nick.findViewById(R.id.bt_sure).performClick();
		assertTrue(nick.isFinishing());

		// The editor is not rebuilt. Calling onResume by hand makes it re-read the kept nickname.
		profile.onResume();
		assertEquals("一二三四五六七八九十", text(profile, R.id.tv_nick_name));
	}

	@Test
	public void savingFromTheUserHallSendsTheNicknameAndSaysWhenNothingChanged() {
		signIn("13600136000", "111111");
		UserUtil.setUserAlias(RuntimeEnvironment.getApplication(), "影迷丙");
		Intent fromHall = new Intent(RuntimeEnvironment.getApplication(), UserSetActivityBak.class)
				.putExtra("Activity", "UserHallActivity");
		// The "Activity" extra set to the hall makes the editor hide bt_sure, so saving goes
		// through tv_update_success.
		UserSetActivityBak profile = Robolectric.buildActivity(UserSetActivityBak.class, fromHall).setup().get();
		assertEquals(View.GONE, profile.findViewById(R.id.bt_sure).getVisibility());
		profile.findViewById(R.id.tv_update_success).performClick();
		waitForToast("设置成功！");
		assertTrue(profile.isFinishing());

		// A second editor built from the same intent saves with the nickname unchanged. It gets
		// the no-change toast and stays open.
		UserSetActivityBak again = Robolectric.buildActivity(UserSetActivityBak.class, fromHall).setup().get();
		again.findViewById(R.id.tv_update_success).performClick();
		waitForToast("数据未修改！");
		assertFalse(again.isFinishing());
	}

	@Test
	public void aboutShowsTheVersionAndCallsTheNumber() {
		AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
		assertEquals("V1.0.0", text(about, R.id.tv_about_version));
		Intent call = opened(about, R.id.rl_about_tel);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call goes to the number the screen shows, as a tel: URI.
		assertEquals("tel:" + text(about, R.id.tv_about_tel), call.getDataString());
		about.findViewById(R.id.rl_about_back).performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void theWebPageLoadsByItsTagKeepsLinksAndGoesBackFirst() {
		// The "TAG" extra picks both the page title and the URL that is loaded.
		Intent finance = new Intent(RuntimeEnvironment.getApplication(), FendeVelWebActivity.class).putExtra("TAG", "金融");
		FendeVelWebActivity page = Robolectric.buildActivity(FendeVelWebActivity.class, finance).setup().get();
		WebView web = (WebView) page.findViewById(R.id.wb_fendevel);
		assertEquals("菜苗金融", text(page, R.id.tv_fendevel_title));
		assertEquals("http://m.finance-site.example/", shadowOf(web).getLastLoadedUrl());
		// The client returns true and loads the link in the same WebView, so the page stays inside
		// the app.
		assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://m.finance-site.example/a"));
		assertEquals("http://m.finance-site.example/a", shadowOf(web).getLastLoadedUrl());
		// With history to go back to, Back steps the WebView back once and leaves the activity
		// open.
		shadowOf(web).setCanGoBack(true);
		page.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(0, android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(1, shadowOf(web).getGoBackInvocations());
		assertFalse(page.isFinishing());

		Intent about = new Intent(RuntimeEnvironment.getApplication(), FendeVelWebActivity.class).putExtra("TAG", "关于");
		page = Robolectric.buildActivity(FendeVelWebActivity.class, about).setup().get();
		assertEquals("关于影视宝", text(page, R.id.tv_fendevel_title));
		assertEquals("http://m.about-site.example/", shadowOf((WebView) page.findViewById(R.id.wb_fendevel)).getLastLoadedUrl());
	}

	@Test
	public void theInfoEditorEmptiesTheNameAndBackCloses() {
		UserInfoEditorActivity editor = Robolectric.setupActivity(UserInfoEditorActivity.class);
		EditText name = (EditText) editor.findViewById(R.id.et_user_name);
		name.setText("旧名字");
		// The clear icon empties the name field.
		editor.findViewById(R.id.iv_empty_name).performClick();
		assertEquals("", name.getText().toString());
		editor.findViewById(R.id.iv_userinfo_back).performClick();
		assertTrue(editor.isFinishing());
	}
}
