/*
 * Drives HomePageActivity. While its invest list loads, a ProgressDialog must be showing; once the
 * invest fragment has its adapter, the dialog must be gone and ten rows present. The second test
 * flips the panel by logging in, opens registration, and switches fragments away and back.
 */
package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomePageActivityTest extends StandIn {

	@Test
	public void theInvestListShowsTheLoadingIndicatorThenTenRows() {
		final HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
		// setupActivity has already run create, start and resume, so the dialog must be open at
		// this point.
		assertTrue(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		StandIn.waitFor(() -> activity.investFragment.investAdapter != null);
		assertTrue(!ShadowAlertDialog.getLatestAlertDialog().isShowing());
		ListAdapter adapter = activity.investFragment.refreshListView.getListView().getAdapter();
		assertEquals(10, adapter.getCount());
		View row = adapter.getView(9, null, activity.investFragment.refreshListView.getListView());
		// These are the views InvestAdapter fills straight from getLimitMoney, getSoldMoney and
		// getProfit, so the expected texts are the bean values themselves, prefixes and units
		// included.
		assertEquals("限额:2000万", ((TextView) row.findViewById(R.id.invest_limit)).getText().toString());
		assertEquals("已出售:1500万", ((TextView) row.findViewById(R.id.invest_sold)).getText().toString());
		assertEquals("8.12%", ((TextView) row.findViewById(R.id.invest_profit)).getText().toString());
	}

	@Test
	public void loginFlipsThePanelRegOpensRegistrationAndTheMenuKeepsTheInvestList() {
		final HomePageActivity activity = Robolectric.setupActivity(HomePageActivity.class);
		activity.findViewById(R.id.log).performClick();
		// Advancing the main looper by a full second lets posted and delayed work, animations
		// included, finish before the visibilities are read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, activity.findViewById(R.id.user_unlog).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.user_log).getVisibility());

		activity.findViewById(R.id.reg).performClick();
		assertEquals(RegActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		activity.findViewById(R.id.bt_sellticket).performClick();
		activity.findViewById(R.id.bt_invest).performClick();
		StandIn.waitFor(() -> activity.investFragment.investAdapter != null);
		// Runs what is still queued on the main looper, such as a pending fragment transaction,
		// before the fragment manager is asked.
		shadowOf(Looper.getMainLooper()).idle();
		// The same instance is expected back, so switching tabs reuses the invest fragment instead
		// of building a new one.
		assertSame(activity.investFragment,
				activity.getSupportFragmentManager().findFragmentById(R.id.fragment));
		assertEquals(10, activity.investFragment.refreshListView.getListView().getAdapter().getCount());
	}
}
