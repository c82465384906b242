/*
 * Robolectric tests for MessageAndCommentActivity, its two ViewPager pages, RadioFragment hosted
 * on its own, and MessageAdapter, run against the local API server that StandIn starts once per
 * class. The activity is built from an intent carrying an "action" extra. Each page's fragment is
 * found by the tag its pager adapter gave it, and rows are read by asking a list's adapter for a
 * new row view. Answers arrive asynchronously, so each check first polls StandIn.waitFor for a row
 * or toast count. StandIn.pullUp and pullDown page and reload, and server().failNext makes the
 * next request to a path fail.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.fendevel.adapter.MessageAdapter;
import com.fendevel.bean.MessageBean;
import com.fendevel.controls.MyPullToRefreshListView;
import com.fendevel.util.UserUtil;
import com.nineoldandroids.animation.ValueAnimator;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MessagesTest extends StandIn {
	/**
	 * Opaque white in Android's ARGB int form, the text colour of the checked tab button.
	 */
	private static final int WHITE = 0xffffffff;
	/**
	 * The same white with alpha 0x88, about half opaque, the text colour of the unchecked tab
	 * button.
	 */
	private static final int DIMMED = 0x88ffffff;

	/**
	 * Both pages' first loads request this path: the failed-load test queues two failures on it
	 * and then expects exactly two toasts.
	 */
	private static final String MY_LISTS = "/api/jsons/usersmylists";

	/**
	 * setup() takes the activity through create, start, resume and visible; the controller is
	 * returned so a test can call recreate() on it.
	 */
	private static ActivityController<MessageAndCommentActivity> start(int action) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MessageAndCommentActivity.class)
				.putExtra("action", action);
		return Robolectric.buildActivity(MessageAndCommentActivity.class, intent).setup();
	}

	private static MessageAndCommentActivity open(int action) {
		return start(action).get();
	}

	/**
	 * Throws NullPointerException if no fragment carries the tag yet, so callers must run after
	 * the fragment transaction has executed.
	 */
	private static MyPullToRefreshListView list(FragmentActivity activity, String tag) {
		Fragment page = activity.getSupportFragmentManager().findFragmentByTag(tag);
		return (MyPullToRefreshListView) page.getView().findViewById(R.id.lv_message);
	}

	/**
	 * The tag a FragmentPagerAdapter gives the page at a position when item ids equal positions,
	 * e.g. "android:switcher:" + pager id + ":1" for the comments page.
	 */
	private static MyPullToRefreshListView page(MessageAndCommentActivity activity, int position) {
		return list(activity, "android:switcher:" + R.id.vp_message + ":" + position);
	}

	/**
	 * Zero until an adapter is set, so waitFor can poll from before the first answer;
	 * ListView.getAdapter returns the header-wrapping adapter when headers exist, so the count
	 * then includes them.
	 */
	private static int count(MyPullToRefreshListView list) {
		return list.getListView().getAdapter() == null ? 0 : list.getListView().getAdapter().getCount();
	}

	/**
	 * A row view built with no convertView reflects the adapter's data for that position, not
	 * whatever row happens to be on screen.
	 */
	private static String text(MyPullToRefreshListView list, int position, int id) {
		ListView view = list.getListView();
		return ((TextView) view.getAdapter().getView(position, null, view).findViewById(id)).getText().toString();
	}

	@Test
	public void theActionPicksThePageAndTheButtonsAndASwipeChangeIt() {
		// Action 2 opens on page 1 with the comment button checked and white; the second activity
		// below shows action 1 opening on page 0.
		MessageAndCommentActivity activity = open(2);
		ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_message);
		RadioButton messages = (RadioButton) activity.findViewById(R.id.rb_user_message);
		RadioButton comments = (RadioButton) activity.findViewById(R.id.rb_user_comment);
		assertEquals(1, pager.getCurrentItem());
		assertTrue(comments.isChecked());
		assertEquals(WHITE, comments.getCurrentTextColor());
		assertEquals(DIMMED, messages.getCurrentTextColor());

		// The link works both ways: a button click moves the pager, and moving the pager rechecks
		// the button and swaps the colours.
		messages.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertEquals(WHITE, messages.getCurrentTextColor());
		assertEquals(DIMMED, comments.getCurrentTextColor());
		pager.setCurrentItem(1);
		assertTrue(comments.isChecked());
		assertEquals(WHITE, comments.getCurrentTextColor());

		assertEquals(0, ((ViewPager) open(1).findViewById(R.id.vp_message)).getCurrentItem());
		// Checked on the first activity, which is still open while the second one exists.
		activity.findViewById(R.id.iv_message_back).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void messagesAndMyCommentsListTheirRowsPageAndOpenTheMovie() {
		MessageAndCommentActivity activity = open(1);
		final MyPullToRefreshListView messages = page(activity, 0);
		final MyPullToRefreshListView comments = page(activity, 1);
		// The two pages load independently, 3 messages and a first page of 10 comments, so the
		// wait covers both.
		StandIn.waitFor(() -> count(messages) == 3 && count(comments) == 10);
		assertEquals("系统消息", text(messages, 0, R.id.tv_message_name));
		assertEquals("您关注的影片即将上映。", text(messages, 0, R.id.tv_message_text));
		assertEquals("2016-05-18 09:30", text(messages, 0, R.id.tv_message_time));

		// A pull up appends a further page, taking the count past 10; the pull down then reloads
		// to exactly 10, so the reload replaces rows rather than appending.
		StandIn.pullUp(comments);
		StandIn.waitFor(() -> count(comments) > 10);
		StandIn.pullDown(comments);
		StandIn.waitFor(() -> count(comments) == 10);

		ListView view = comments.getListView();
		View row = view.getAdapter().getView(0, null, view);
		row.findViewById(R.id.ll_comment_info).performClick();
		// The comment row starts the detail activity through the application context, so the
		// intent is read from the application's shadow.
		Intent detail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MovieDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertFalse(detail.getStringExtra("movieId").isEmpty());
	}

	@Test
	public void aPullDownAfterAPullUpPutsTheListBackAtRest() {
		final MyPullToRefreshListView messages = page(open(1), 0);
		StandIn.waitFor(() -> count(messages) == 3);
		StandIn.pullUp(messages);
		// Lets the pull-up's animation finish first, so the pull down starts from a list at rest.
		StandIn.waitFor(() -> ValueAnimator.getCurrentAnimationsCount() == 0);
		StandIn.pullDown(messages);
		// After the reload no header view may remain on the ListView, and the control's first
		// child must be visible again.
		StandIn.waitFor(() -> messages.getListView().getHeaderViewsCount() == 0);
		assertEquals(View.VISIBLE, messages.getChildAt(0).getVisibility());
	}

	private static MyPullToRefreshListView host(int listType) {
		return list(radioHost(listType).get(), "radio");
	}

	/**
	 * A fragment transaction commits asynchronously; idling the main looper runs it, so the
	 * fragment's view exists before list() looks it up by tag. The controller is returned for
	 * recreate().
	 */
	private static ActivityController<FragmentActivity> radioHost(int listType) {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		FragmentActivity host = controller.get();
		RadioFragment fragment = new RadioFragment(host);
		Bundle arguments = new Bundle();
		arguments.putInt("listType", listType);
		fragment.setArguments(arguments);
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment, "radio").commit();
		shadowOf(Looper.getMainLooper()).idle();
		return controller;
	}

	@Test
	public void thePagesAndARadioFragmentComeBackWhenTheirActivityIsMadeAgain() {
		// recreate() destroys and rebuilds the activity; the restored pages must still be found
		// under the same tags and still load their rows.
		final MyPullToRefreshListView messages = page(start(1).recreate().get(), 0);
		StandIn.waitFor(() -> count(messages) == 3);
		// A recreated host keeps the listType argument and still shows its single row for type 0.
		assertEquals(1, count(list(radioHost(0).recreate().get(), "radio")));
	}

	@Test
	public void aFailedFirstLoadFillsEachListOnTheNextPull() {
		// One queued failure for each page's first load; each failure shows a toast, and a later
		// pull down on each page loads it fully.
		StandIn.server().failNext(MY_LISTS);
		StandIn.server().failNext(MY_LISTS);
		MessageAndCommentActivity activity = open(1);
		final MyPullToRefreshListView messages = page(activity, 0);
		final MyPullToRefreshListView comments = page(activity, 1);
		StandIn.waitFor(() -> ShadowToast.shownToastCount() == 2);
		StandIn.pullDown(messages);
		StandIn.waitFor(() -> count(messages) == 3);
		StandIn.pullDown(comments);
		StandIn.waitFor(() -> count(comments) == 10);

		StandIn.server().failNext("/api/jsons/userscommentslists");
		// Type 1 requests the comments of this user id; ShadowToast counts across the whole test,
		// so the radio fragment's failure is the third toast.
		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		final MyPullToRefreshListView radio = host(1);
		StandIn.waitFor(() -> ShadowToast.shownToastCount() == 3);
		StandIn.pullDown(radio);
		StandIn.waitFor(() -> count(radio) == 10);
	}

	@Test
	public void aRadioFragmentListsOneEmptyMessageOrTheUsersCommentsWithPaging() {
		// Type 0 has its one row as soon as the fragment is added, with no wait for the server.
		assertEquals(1, count(host(0)));

		UserUtil.setUserId(RuntimeEnvironment.getApplication(), "1");
		final MyPullToRefreshListView comments = host(1);
		StandIn.waitFor(() -> count(comments) == 10);
		assertEquals("期待续集。", text(comments, 0, R.id.tv_comment_text));
		// The second page holds 2 comments, so a pull up takes the count from 10 to 12 and the
		// pull down reloads it back to 10.
		StandIn.pullUp(comments);
		StandIn.waitFor(() -> count(comments) == 12);
		StandIn.pullDown(comments);
		StandIn.waitFor(() -> count(comments) == 10);
	}

	@Test
	public void aRecycledMessageRowShowsOnlyItsOwnTexts() {
		MessageBean notice = new MessageBean();
		notice.setMessageTitle("系统消息");
		notice.setMessageText("您关注的影片即将上映。");
		notice.setDate("2016-05-18 09:30");
		MessageAdapter adapter = new MessageAdapter(RuntimeEnvironment.getApplication(),
				Arrays.asList(notice, new MessageBean()));
		// The first row's view is passed back as convertView for an empty bean; any text left over
		// from the first bean fails the loop below.
		View row = adapter.getView(1, adapter.getView(0, null, null), null);
		for (int id : new int[] { R.id.tv_message_name, R.id.tv_message_text, R.id.tv_message_time }) {
			assertEquals("", ((TextView) row.findViewById(id)).getText().toString());
		}
	}

	@Test
	public void theInvestDetailStarts() {
		// Checks only that the activity does not finish itself during setup.
		InvestDetaiActivity activity = Robolectric.setupActivity(InvestDetaiActivity.class);
		assertFalse(activity.isFinishing());
	}
}
