/*
 * Finds what a screen's pull-to-refresh list or grid actually lays out, so tests count and read
 * rows by what is fully on screen rather than by adapter contents. The Activity overloads resolve
 * the view through list() and delegate. row() drains the main looper, scrolls with setSelection
 * when the item is not wholly visible, and drains again before checking. rows() counts from item 0
 * until the first item row() cannot bring fully into view. Item indices leave out ListView header
 * views, which are added back before any position is used.
 */
package com.cybeno.parent;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/** Reads a screen's list or grid as the user sees it: the rows that it lays out on screen. */
public class Screens {

    /** The pull-to-refresh list or grid of a screen. */
    public static AbsListView list(Activity a) {
        return (AbsListView) ((PullToRefreshBase<?>) a.findViewById(R.id.listview)).getRefreshableView();
    }

    public static int rows(Activity a) {
        return rows(list(a));
    }

    public static View row(Activity a, int i) {
        return row(list(a), i);
    }

    /** How many items, from the first, the list shows whole on screen as it is scrolled down to each. */
    public static int rows(AbsListView list) {
        int shown = 0;
        // Headers and footers are subtracted so footer views are never tried as items. For
        // example, a ListView with one header, four adapter items and no footer has getCount 5, so
        // at most 4 items are tried. The count stops at the first item that cannot be shown whole.
        while (shown < list.getCount() - headers(list) - footers(list) && row(list, shown) != null) {
            shown++;
        }
        return shown;
    }

    /** The laid-out row of item i, scrolled to as a user does when it is not shown whole, or null when it shows nowhere whole. */
    public static View row(AbsListView list, int i) {
        int position = headers(list) + i;
        // Runs pending posts first so adapter and layout changes are applied before the children
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        if (shown(list, position) == null) {
            // The new layout exists only after another idle, which is why the looper runs again
            // before the second check.
            list.setSelection(position);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return shown(list, position);
    }

    private static View shown(AbsListView list, int position) {
        // Child indices count from the first visible position, so position 7 with first visible 5
        // is child 2. A position off screen gives an index with no child, and getChildAt returns
        // null.
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        // A row counts only with a nonzero height and lying entirely between the list's top and
        // bottom, so a partly clipped row gives null.
        return row != null && row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= list.getHeight() ? row : null;
    }

    private static int headers(AbsListView list) {
        // Lists that are not ListViews, such as grids, count no header or footer views here.
        return list instanceof ListView ? ((ListView) list).getHeaderViewsCount() : 0;
    }

    private static int footers(AbsListView list) {
        return list instanceof ListView ? ((ListView) list).getFooterViewsCount() : 0;
    }

    public static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }
}
