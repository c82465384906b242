/*
 * Sets up StartPageActivity, takes the list inside its refreshlist pull-to-refresh view and prints
 * a header with the count, then one line per entry with its movie_name and viewcount texts. It
 * asserts nothing.
 */
package com.fendevel.finance;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.fendevel.controls.MyPullToRefreshListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches StartPageActivity under Robolectric against the stand-in server
 * and prints what its list shows. Run only by name: mvn test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() {
		// Called before setupActivity, which runs the activity's create, start and resume.
		StandIn.server();
		StartPageActivity activity = Robolectric.setupActivity(StartPageActivity.class);
		final ListView list = ((MyPullToRefreshListView) activity.findViewById(R.id.refreshlist)).getListView();
		StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
		ListAdapter adapter = list.getAdapter();
		StringBuilder screen = new StringBuilder("StartPageActivity lists " + adapter.getCount() + " movies:\n");
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView asks the adapter for a fresh row at every position, whatever is
			// on screen.
			View row = adapter.getView(i, null, list);
			screen.append("  ").append(((TextView) row.findViewById(R.id.movie_name)).getText()).append("  ")
					.append(((TextView) row.findViewById(R.id.viewcount)).getText()).append('\n');
		}
		System.out.print(screen);
	}
}
