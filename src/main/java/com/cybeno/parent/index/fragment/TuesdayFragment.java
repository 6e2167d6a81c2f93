/*
 * Fills the shared menu detail layout with the HTML content of one entry from MenuActivity's
 * static list at view creation. The fragment loads no data of its own. If the list is null,
 * nothing is set. A one-entry list makes the lookup throw, and the catch prints the error and
 * leaves the text as inflated.
 */
package com.cybeno.parent.index.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.cybeno.parent.R;
import com.cybeno.parent.bean.Menu;
import com.cybeno.parent.index.MenuActivity;

public class TuesdayFragment extends Fragment {

    /**
     * ViewUtils.inject assigns this in onCreateView, so it cannot be used earlier.
     */
    @ViewInject(R.id.menu_tv_content)
    TextView tv_content;
    private Menu menu;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState ) {
        View view = inflater.inflate(R.layout.menu_detail_layout, container, false);
        ViewUtils.inject(this, view);
        // This is called after inject, since it needs tv_content.
        initViews(view);
        return view;
    }

    /**
     * Shows entry 1 of MenuActivity.menus, rendered from HTML.
     */
    private void initViews(View view) {

		try {
			if (MenuActivity.menus != null) {
				tv_content.setText(Html.fromHtml(MenuActivity.menus.get(1).getContent()));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
    }

    public void update2() {

    }

    /**
     * Only stores the menu. What is displayed comes from MenuActivity.menus.
     */
    public void setData(Menu menu) {
        this.menu = menu;
    }

}
