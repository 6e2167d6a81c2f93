package com.cybeno.parent;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;

/** Reads the pull-to-refresh list of a screen as the user sees it. */
public class Screens {

    public static ListView list(Activity a) {
        return ((PullToRefreshListView) a.findViewById(R.id.listview)).getRefreshableView();
    }

    public static int rows(Activity a) {
        ListAdapter adapter = list(a).getAdapter();
        return adapter == null ? 0 : ((HeaderViewListAdapter) adapter).getWrappedAdapter().getCount();
    }

    /** The row of item i, as the list draws it. */
    public static View row(Activity a, int i) {
        ListView lv = list(a);
        return lv.getAdapter().getView(lv.getHeaderViewsCount() + i, null, lv);
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
