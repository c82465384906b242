/*
 * Robolectric tests of StartPageActivity, the movie list the app opens on, and its HomePageAdapter
 * rows. They also cover the version check and UpdateService download that MyApplication starts,
 * and HttpService image loading with its saved files. Each test first clears the activity's static
 * page list and index by reflection; start() then builds the activity and waits until the first
 * page of 10 rows is in. Tests that page pull the list with StandIn. Network loss is simulated by
 * clearing the connectivity manager's active network, after which pages must come from the cache a
 * previous online load wrote.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dev.http.HttpService;
import com.fendevel.adapter.HomePageAdapter;
import com.fendevel.bean.HomePageBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.update.UpdateService;
import com.fendevel.util.UserUtil;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest extends StandIn {

	/** Robolectric keeps static fields from test to test, where each start of the app has them fresh. */
	@Before
	public void freshProcess() throws Exception {
		// The static list is cleared in place rather than replaced; a renamed field makes every
		// test fail with NoSuchFieldException.
		Field beanList = StartPageActivity.class.getDeclaredField("beanList");
		beanList.setAccessible(true);
		((List<?>) beanList.get(null)).clear();
		Field curIndex = StartPageActivity.class.getDeclaredField("curIndex");
		curIndex.setAccessible(true);
		// Back to 0 so paging starts again from the first page.
		curIndex.setInt(null, 0);
	}

	private static StartPageActivity start() {
		final StartPageActivity activity = Robolectric.setupActivity(StartPageActivity.class);
		// 10 rows are the server's first page.
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 10);
		return activity;
	}

	private static View row(StartPageActivity activity, int position) {
		ListView list = activity.myPullToRefreshListView.getListView();
		// A new row with the list as parent, reflecting the adapter's data at that position.
		return activity.homePageAdapter.getView(position, null, list);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void launcherShowsTheServersFirstPageAndTheLoginButton() {
		StartPageActivity activity = start();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.bt_login).getVisibility());
		View first = row(activity, 0);
		assertEquals("远山的回声", text(first, R.id.movie_name));
		// The view count is shown with a suffix after the number.
		assertEquals("1137人", text(first, R.id.viewcount));
		assertTrue(text(first, R.id.movie_introduction).startsWith("一位音乐教师"));
		assertEquals("推荐给所有当过老师的人。", text(first, R.id.comment));
		assertEquals("周末看电影的猫咪老先生", text(first, R.id.useralias));
		assertEquals(View.VISIBLE, first.findViewById(R.id.bg_comment).getVisibility());
		// Row 3 has its comment block hidden, unlike row 0.
		assertEquals(View.GONE, row(activity, 3).findViewById(R.id.bg_comment).getVisibility());
	}

	@Test
	public void aRowAdapterWithoutItsListViewStillShowsItsRows() {
		StartPageActivity activity = start();
		// A second adapter built from the activity alone and given one row must still render it
		// inside a list it does not own.
		HomePageAdapter adapter = new HomePageAdapter(activity);
		adapter.insertItem((HomePageBean) activity.homePageAdapter.getItem(0));
		View row = adapter.getView(0, null, activity.myPullToRefreshListView.getListView());
		assertEquals("远山的回声", text(row, R.id.movie_name));
	}

	@Test
	public void pullingUpAddsTheNextPageAndPullingDownReloadsTheFirst() {
		final StartPageActivity activity = start();
		MyPullToRefreshListView list = activity.myPullToRefreshListView;
		StandIn.pullUp(list);
		// The second page adds 3 rows: the first 10 stay in order and rows 10 to 12 come from the
		// new page.
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 13);
		assertEquals("远山的回声", text(row(activity, 0), R.id.movie_name));
		assertEquals("城市猎人行动", text(row(activity, 1), R.id.movie_name));
		assertEquals("青春纪念册", text(row(activity, 10), R.id.movie_name));
		assertEquals("机器之心", text(row(activity, 12), R.id.movie_name));

		StandIn.pullDown(list);
		// The reload returns to 10 rows and resets paging, so the next pull up loads the same
		// second page again.
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 10);
		assertEquals("远山的回声", text(row(activity, 0), R.id.movie_name));
		StandIn.pullUp(list);
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 13);
		assertEquals("青春纪念册", text(row(activity, 10), R.id.movie_name));
	}

	@Test
	public void aStartWithoutNetworkShowsTheCachedFirstPageOnce() {
		start();
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		((MyApplication) app).onCreate();
		StartPageActivity offline = Robolectric.setupActivity(StartPageActivity.class);
		assertEquals("您的网络不太给力，请稍后再试哦", ShadowToast.getTextOfLatestToast());
		// Exactly 10: the cached first page is shown once, not added twice.
		assertEquals(10, offline.homePageAdapter.getCount());
		assertEquals("远山的回声", ((HomePageBean) offline.homePageAdapter.getItem(0)).getMovieName());
		assertEquals("城市猎人行动", ((HomePageBean) offline.homePageAdapter.getItem(1)).getMovieName());
	}

	@Test
	public void aPullWithoutNetworkShowsTheCacheAndPagingGoesOnFromItOnceOnline() {
		final StartPageActivity activity = start();
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		// Offline, the pull up only shows the toast and adds nothing.
		StandIn.pullUp(activity.myPullToRefreshListView);
		assertEquals("您的网络不太给力，请稍后再试哦", ShadowToast.getTextOfLatestToast());
		assertEquals(10, activity.homePageAdapter.getCount());

		shadowOf(cm).setActiveNetworkInfo(network);
		StandIn.pullUp(activity.myPullToRefreshListView);
		// Back online, paging goes on from the cached first page as it would from a loaded one.
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 13);
		assertEquals("青春纪念册", text(row(activity, 10), R.id.movie_name));
	}

	@Test
	public void aFirstPageFromTheAppStartArrivingLateLeavesTheListAndPagingAlone() throws Exception {
		final StartPageActivity activity = start();
		Field cacheFile = StartPageActivity.class.getDeclaredField("cacheFile");
		cacheFile.setAccessible(true);
		// cacheFile holds a static path; deleting the file lets the wait below see when preInit
		// has written it again.
		final File cache = new File((String) cacheFile.get(null));
		cache.delete();
		// Fetches the first page as the app's start does, so it arrives after the list is already
		// filled.
		StartPageActivity.preInit(activity);
		StandIn.waitFor(cache::exists);
		StandIn.pullUp(activity.myPullToRefreshListView);
		// The late page must neither reset the list nor move paging: the next pull still adds the
		// second page.
		StandIn.waitFor(() -> activity.homePageAdapter.getCount() == 13);
		assertEquals("青春纪念册", text(row(activity, 10), R.id.movie_name));
	}

	@Test
	public void aNewerVersionOffersTheUpdateWhichDownloadsAndOpensTheInstaller() throws Exception {
		StartPageActivity activity = start();
		// A progress dialog shows while the version is checked; waiting until the latest dialog is
		// of another kind reaches the update offer.
		StandIn.waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("软件升级", shadowOf(dialog).getTitle().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent service = shadowOf(activity).getNextStartedService();
		assertEquals(UpdateService.class.getName(), service.getComponent().getClassName());
		assertEquals("影视宝", service.getStringExtra("app_name"));

		// Robolectric only records started services, so the service is built and run here by hand.
		Robolectric.buildService(UpdateService.class, service).create().startCommand(0, 1);
		final Application app = RuntimeEnvironment.getApplication();
		// The download finishes off the main thread, and the installer is started from the
		// application context.
		StandIn.waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent install = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The installer is handed the downloaded file, whose content is what the server served.
		String apk = new String(Files.readAllBytes(new File(install.getData().getPath()).toPath()), "UTF-8");
		assertTrue(apk.startsWith("Stand-in update package"));
	}

	@Test
	public void anUpdateThatCannotBeDownloadedSaysSoInItsNotification() {
		final Application app = RuntimeEnvironment.getApplication();
		// A host under the .invalid top-level domain never resolves, so this download fails.
		MyApplication.downLoadUrl = "http://nowhere.invalid/update.apk";
		Intent intent = new Intent(app, UpdateService.class).putExtra("app_name", "影视宝");
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		StandIn.waitFor(() -> "下载失败".equals(shadowOf(nm).getAllNotifications().get(0).extras
				.getString(Notification.EXTRA_TEXT)));
		// No installer is started after a failed download.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void versionsCompareNumberByNumber() {
		// Returns true only when the second version is newer than the first.
		assertTrue(MyApplication.compareAppVersion("1.0.0", "1.1.0"));
		// Parts compare as numbers: 9 is less than 10, though "10" sorts before "9" as strings.
		assertTrue(MyApplication.compareAppVersion("1.0.9", "1.0.10"));
		assertFalse(MyApplication.compareAppVersion("1.0.0", "1.0.0"));
		// A missing trailing part does not make a version older: 1.1 is not older than 1.1.0.
		assertFalse(MyApplication.compareAppVersion("1.1", "1.1.0"));
		assertFalse(MyApplication.compareAppVersion("2.0.0", "1.9.9"));
	}

	@Test
	public void aRowOpensItsMovieAndItsShareButtonTheShareChooser() {
		StartPageActivity activity = start();
		row(activity, 1).performClick();
		Intent detail = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2", detail.getStringExtra("movieId"));
		assertEquals("城市猎人行动", detail.getStringExtra("movieName"));
		assertEquals(2, detail.getIntExtra("movieType", 0));

		// The share button inside the row opens a chooser wrapping the send intent.
		row(activity, 1).findViewById(R.id.bt_share).performClick();
		Intent chooser = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("城市猎人行动", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("http://api.movie.example/movies/2"));
	}

	@Test
	public void theHeadButtonOpensLoginWhenSignedOutAndTheUserHallWhenSignedIn() {
		StartPageActivity activity = start();
		View head = activity.findViewById(R.id.bt_login);
		assertEquals(R.drawable.user_pic, shadowOf(((ImageView) head).getDrawable()).getCreatedFromResId());
		head.performClick();
		assertEquals(LoginActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		// The login status is read at click time, so the same head button now opens the user hall.
		UserUtil.setLoginStatus(true);
		head.performClick();
		assertEquals(UserHallActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		UserUtil.setHeadUrl("http://api.movie.example/heads/me.png");
		// With a head URL set, a new start loads that image into the head button; the wait ends
		// once a 120-pixel-wide bitmap is shown.
		final ImageView shown = (ImageView) start().findViewById(R.id.bt_login);
		StandIn.waitFor(() -> shown.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) shown.getDrawable()).getBitmap().getWidth() == 120);
	}

	@Test
	public void backTwiceWithinThreeSecondsEndsTheAppAndOtherKeysGoOnToTheSystem() {
		StartPageActivity activity = start();
		// false means keys other than back are left to the system.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertEquals("再按一次退出APP", ShadowToast.getTextOfLatestToast());
		// The second press comes 4 s later, past the 3 s window, so it only starts a new window.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		// This press falls within 3 s of the previous one and kills the process.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, back);
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
	}

	@Test
	public void aPictureIsShownAndComesFromItsSavedFileWithoutNetwork() {
		Application app = RuntimeEnvironment.getApplication();
		HttpService http = MyApplication.getHttpService();
		final String url = "http://api.movie.example/posters/5.png";
		final ImageView online = new ImageView(app);
		http.getNetImage(url, online);
		// The first load downloads the image and saves it in a file that isFileExist finds by the
		// same URL.
		StandIn.waitFor(() -> online.getDrawable() != null && HttpService.isFileExist(url, app));

		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		final ImageView offline = new ImageView(app);
		// Offline, the same URL is loaded from the saved file.
		http.getNetImage(url, offline);
		StandIn.waitFor(() -> offline.getDrawable() != null);
		Bitmap saved = ((BitmapDrawable) offline.getDrawable()).getBitmap();
		// The width and one pixel's colour show the bitmap is the saved poster rather than an
		// empty image.
		assertEquals(120, saved.getWidth());
		assertEquals(0xff90a4ae, saved.getPixel(10, 10));
	}
}
