/*
 * Robolectric tests of MovieDetailActivity against the local API server. open builds it with the
 * extras a start-page row sends and waits until its comment list has an adapter. Position 0 of
 * commentAdapter is the movie header and comments follow from position 1, so a count of 4 means
 * three comments. The tests read the package-visible fields refreshListView and commentAdapter
 * directly and drive paging with StandIn pulls. They simulate lost network by clearing the
 * connectivity manager's active network, after which the activity must show what an earlier online
 * visit cached.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.fendevel.bean.CommentBean;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MovieDetailActivityTest extends StandIn {

	/** Opens a movie as a start-page row does, and waits for its detail and first comments. */
	static MovieDetailActivity open(String id, String name, int type) {
		// The same extra keys the start-page test reads from the intent a row click sends.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieDetailActivity.class)
				.putExtra("movieId", id).putExtra("movieName", name).putExtra("movieType", type);
		final MovieDetailActivity activity = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		// The adapter is set only once the first answer is handled; tests that need a later state
		// wait again on their own condition.
		StandIn.waitFor(() -> activity.refreshListView.getListView().getAdapter() != null);
		return activity;
	}

	/**
	 * A new header view built with no convertView; clicks on it change that instance, which is why
	 * the toggle test keeps reading the same view back.
	 */
	private static View header(MovieDetailActivity activity) {
		return activity.commentAdapter.getView(0, null, activity.refreshListView.getListView());
	}

	private static View comment(MovieDetailActivity activity, int position) {
		return activity.commentAdapter.getView(position, null, activity.refreshListView.getListView());
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	@Test
	public void theDetailShowsTheMovieThenItsComments() {
		MovieDetailActivity activity = open("1", "远山的回声", 1);
		assertEquals("远山的回声", ((TextView) activity.findViewById(R.id.top_movie_name)).getText().toString());
		View header = header(activity);
		assertEquals("剧情", text(header, R.id.movie_type));
		assertEquals("中国大陆", text(header, R.id.movie_area));
		assertEquals("118分钟", text(header, R.id.movie_time));
		assertEquals("2016-03-18", text(header, R.id.movie_public));
		assertEquals(4.5f, ((RatingBar) header.findViewById(R.id.ratingbar)).getRating(), 0.01f);
		// Any count in the parentheses is accepted here.
		assertTrue(text(header, R.id.want_watch).matches("非常想看\\(\\d+\\)"));
		assertEquals("3条评论", text(header, R.id.comment_count));
		// The no-comments tip stays hidden while comments exist; the next test shows it visible.
		assertEquals(View.GONE, header.findViewById(R.id.tx_nondata).getVisibility());

		// Header plus three comments, matching the comment count shown in the header.
		assertEquals(4, activity.commentAdapter.getCount());
		View newest = comment(activity, 1);
		// The start-page test shows this same comment's alias whole at 11 characters; here only
		// its first 8 characters plus ".." appear.
		assertEquals("周末看电影的猫咪..", text(newest, R.id.user_alis));
		assertEquals("2016-03-21 18:40", text(newest, R.id.date));
		assertEquals("推荐给所有当过老师的人。", text(newest, R.id.comment_content));
		assertEquals("菜苗用户", text(comment(activity, 2), R.id.user_alis));
		assertEquals("0", text(newest, R.id.praise));

		activity.findViewById(R.id.bt_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aMovieWithoutCommentsOrGradeShowsTheTipAndAShortIntroductionWhole() {
		MovieDetailActivity activity = open("4", "夏日恋曲", 1);
		View header = header(activity);
		assertEquals(0f, ((RatingBar) header.findViewById(R.id.ratingbar)).getRating(), 0.01f);
		assertEquals(View.VISIBLE, header.findViewById(R.id.tx_nondata).getVisibility());
		// This 26-character introduction is short enough to show whole, so the toggle is hidden.
		assertEquals("两个性格迥异的年轻人在海边小镇度过了一个难忘的夏天。", text(header, R.id.movie_content));
		assertEquals(View.GONE, header.findViewById(R.id.tx_showmore).getVisibility());
		activity.findViewById(R.id.bg_bt_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void aLongIntroductionIsCutAndTheToggleShowsItWhole() {
		View header = header(open("1", "远山的回声", 1));
		String whole = "一位音乐教师回到故乡的山村小学，用一架旧钢琴唤醒了孩子们的梦想，也找回了自己多年前失去的勇气。";
		// The 47-character introduction is cut to its first 38 characters plus "..".
		assertEquals(whole.substring(0, 38) + "..", text(header, R.id.movie_content));
		ImageView toggle = (ImageView) header.findViewById(R.id.tx_showmore);
		assertEquals(View.VISIBLE, toggle.getVisibility());
		// Each click flips the same header view between the whole text and the cut one.
		toggle.performClick();
		assertEquals(whole, text(header, R.id.movie_content));
		toggle.performClick();
		assertEquals(whole.substring(0, 38) + "..", text(header, R.id.movie_content));
	}

	@Test
	public void pullingUpAddsTheNextTenCommentsAndPullingDownReloads() {
		final MovieDetailActivity activity = open("3", "星际迷航者", 3);
		// Header plus the first 10 comments; a pull up adds 3 more for 14, and item 13 is the last
		// of them.
		assertEquals(11, activity.commentAdapter.getCount());
		assertEquals("期待续集。", ((CommentBean) activity.commentAdapter.getItem(1)).getComment());
		StandIn.pullUp(activity.refreshListView);
		StandIn.waitFor(() -> activity.commentAdapter.getCount() == 14);
		assertEquals("特效震撼，配乐满分。", ((CommentBean) activity.commentAdapter.getItem(13)).getComment());
		// The reload returns to header plus 10 with the same first comment, so it replaces the
		// list rather than appending.
		StandIn.pullDown(activity.refreshListView);
		StandIn.waitFor(() -> activity.commentAdapter.getCount() == 11);
		assertEquals("期待续集。", ((CommentBean) activity.commentAdapter.getItem(1)).getComment());
	}

	/** A finger's tap at the view's place on the screen: it reaches whatever is drawn there. */
	private static void tap(MovieDetailActivity activity, View view) {
		// getLocationInWindow gives the view's top-left corner in window coordinates; adding half
		// its width and height aims at its centre.
		int[] at = new int[2];
		view.getLocationInWindow(at);
		float x = at[0] + view.getWidth() / 2f;
		float y = at[1] + view.getHeight() / 2f;
		long time = SystemClock.uptimeMillis();
		// Dispatching through the activity lets the window route the touch to whatever is on top
		// there, unlike performClick, which calls the view's listener directly.
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, x, y, 0));
		// The up comes 50 ms after the down, well under the long-press timeout; the looper is then
		// idled so the posted click runs.
		activity.dispatchTouchEvent(MotionEvent.obtain(time, time + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void aSentCommentIsShownFirstAndAnEmptyOneIsRefused() {
		final MovieDetailActivity activity = open("7", "午夜列车", 1);
		activity.findViewById(R.id.bt_comment).performClick();
		View panel = activity.findViewById(R.id.view_comment);
		assertEquals(View.VISIBLE, panel.getVisibility());
		EditText input = (EditText) panel.findViewById(R.id.edit);
		// Leading and trailing spaces are there to show that the stored comment is trimmed.
		input.setText("  结局完全没猜到！ ");
		tap(activity, panel.findViewById(R.id.bt_comment));
		// Sending hides the panel at once, before the server answers.
		assertEquals(View.INVISIBLE, panel.getVisibility());
		StandIn.waitFor(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Header plus the new comment at position 1; the input is also cleared after sending.
		StandIn.waitFor(() -> activity.commentAdapter.getCount() == 2);
		assertEquals("结局完全没猜到！", ((CommentBean) activity.commentAdapter.getItem(1)).getComment());
		assertEquals("", input.getText().toString());

		activity.findViewById(R.id.bt_comment).performClick();
		// Lays the panel out 300 px shorter than it was; after that layout the activity's
		// bt_comment view is GONE.
		panel.layout(0, 0, panel.getWidth(), panel.getHeight() - 300);
		assertEquals(View.GONE, activity.findViewById(R.id.bt_comment).getVisibility());
		// The keyboard's send action on an empty input is refused with a toast instead of a
		// request.
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		StandIn.waitFor(() -> "评论内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		// Three seconds are run so that a request, had one been sent, would have been answered;
		// the list still holds only the earlier comment.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		StandIn.waitFor(() -> activity.commentAdapter.getCount() == 2);
		assertEquals("结局完全没猜到！", ((CommentBean) activity.commentAdapter.getItem(1)).getComment());
	}

	@Test
	public void aPraiseCountsOnceAndWantToSeeShowsTheServersCount() {
		MovieDetailActivity activity = open("6", "熊猫的冒险", 3);
		final View row = comment(activity, 1);
		row.findViewById(R.id.bg_praise).performClick();
		StandIn.waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		View shown = comment(activity, 1);
		assertEquals("1", text(shown, R.id.praise));
		assertEquals(R.drawable.comment_item_prasie_clicked,
				shadowOf(shown.findViewById(R.id.img_praise).getBackground()).getCreatedFromResId());
		// Clears the recorded toasts so the wait below can only be met by a toast from the second
		// click.
		ShadowToast.reset();
		shown.findViewById(R.id.bg_praise).performClick();
		StandIn.waitFor(() -> "您已经赞过了".equals(ShadowToast.getTextOfLatestToast()));
		// A second praise is refused and the count stays at 1.
		assertEquals("1", text(comment(activity, 1), R.id.praise));

		final View header = header(activity);
		header.findViewById(R.id.want_watch).performClick();
		// The label takes the count the server returns rather than one counted locally.
		StandIn.waitFor(() -> "非常想看(39)".equals(text(header, R.id.want_watch)));
		assertEquals(R.drawable.bt_change_selector,
				shadowOf(header.findViewById(R.id.want_watch).getBackground()).getCreatedFromResId());
	}

	@Test
	public void aDetailSeenOnlineIsShownFromItsCacheWithoutNetwork() {
		// An online visit comes first, so the detail and its comments are cached.
		open("1", "远山的回声", 1);
		Application app = RuntimeEnvironment.getApplication();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		// No name or type extras this time, so the title and type shown must come from the cache.
		Intent intent = new Intent(app, MovieDetailActivity.class).putExtra("movieId", "1");
		MovieDetailActivity offline = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		assertEquals("您的网络不太给力，请稍后再试哦", ShadowToast.getTextOfLatestToast());
		assertEquals("远山的回声", ((TextView) offline.findViewById(R.id.top_movie_name)).getText().toString());
		assertEquals("剧情", text(header(offline), R.id.movie_type));
		assertEquals(4, offline.commentAdapter.getCount());
		assertEquals("推荐给所有当过老师的人。", ((CommentBean) offline.commentAdapter.getItem(1)).getComment());
		assertFalse(offline.refreshListView.getListView().getAdapter() == null);
	}

	@Test
	public void aPullDownWithoutNetworkEndsOnTheCacheAndPagingGoesOnFromItOnceOnline() {
		final MovieDetailActivity activity = open("3", "星际迷航者", 3);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		StandIn.pullDown(activity.refreshListView);
		// Offline, the pull down ends at once with no header left and no wait; the 11 cached rows
		// stay.
		assertEquals(0, activity.refreshListView.getListView().getHeaderViewsCount());
		assertEquals(11, activity.commentAdapter.getCount());

		shadowOf(cm).setActiveNetworkInfo(network);
		StandIn.pullUp(activity.refreshListView);
		// Once online again, paging continues from the cached first page and adds 3 comments.
		StandIn.waitFor(() -> activity.commentAdapter.getCount() == 14);
	}

	@Test
	public void aFailedFirstCommentPageShowsOnTheNextPullAndTheDetailShowsOfflineWithoutIt() {
		// The first comment request fails, so only the detail is cached.
		StandIn.server().failNext("/api/jsons/movieslistscomments");
		final MovieDetailActivity activity = open("2", "城市猎人行动", 2);
		ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		shadowOf(cm).setActiveNetworkInfo(null);
		Intent intent = new Intent(activity, MovieDetailActivity.class).putExtra("movieId", "2");
		MovieDetailActivity offline = Robolectric.buildActivity(MovieDetailActivity.class, intent).setup().get();
		assertEquals("城市猎人行动", ((TextView) offline.findViewById(R.id.top_movie_name)).getText().toString());
		// Offline, the header shows from the cache but no comment rows follow it.
		assertEquals(1, offline.commentAdapter.getCount());

		shadowOf(cm).setActiveNetworkInfo(network);
		// The next pull's detail request fails, so that pull only ends the refresh; the second
		// pull loads the single comment, giving 2 rows.
		StandIn.server().failNext("/api/jsons/moviesshowones");
		StandIn.pullDown(activity.refreshListView);
		StandIn.waitFor(() -> activity.refreshListView.getListView().getHeaderViewsCount() == 0);
		StandIn.pullDown(activity.refreshListView);
		StandIn.waitFor(() -> activity.refreshListView.getListView().getAdapter().getCount() == 2);
	}

	@Test
	public void shareHandsTheMoviesShareDataToTheChooser() {
		MovieDetailActivity activity = open("10", "深海之谜", 3);
		activity.findViewById(R.id.bt_share).performClick();
		// The started activity is a chooser; the send intent travels in its EXTRA_INTENT.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("深海之谜", send.getStringExtra(Intent.EXTRA_SUBJECT));
		// The share text is the introduction, a space, then the movie's page address.
		assertEquals("科考队在马里亚纳海沟发现了一座沉没的古城。 http://api.movie.example/movies/10",
				send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
