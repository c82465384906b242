package com.fendevel.finance;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.widget.ListView;
import android.widget.TextView;

import com.fendevel.controls.MyPullToRefreshListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartPageActivityTest {

	@BeforeClass
	public static void startServer() {
		StandIn.server();
	}

	@Test
	public void launcherShowsTheServersMoviesAndTheLoginButton() {
		StartPageActivity activity = Robolectric.setupActivity(StartPageActivity.class);
		final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.refreshlist)).getListView();
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 10);
		assertNotNull(activity.findViewById(R.id.bt_login));
		android.view.View row = list.getAdapter().getView(0, null, list);
		assertEquals("远山的回声", ((TextView) row.findViewById(R.id.movie_name)).getText().toString());
	}
}
