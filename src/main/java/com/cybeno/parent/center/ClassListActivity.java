/*
 * Subclass of the kindergarten picker that changes only its title, its result code and the list
 * request.
 */
package com.cybeno.parent.center;

import com.cybeno.parent.http.CenterModel;
import com.cybeno.parent.http.GsonHttpResponseHandler;

/**
 * 选择班级 of the kindergarten "nurid": the one tapped goes back under "data" with result code
 * 2000.
 */
public class ClassListActivity extends YeyListActivity {

	/**
	 * Set here, before onCreate runs, because the parent's onCreate reads title.
	 */
	public ClassListActivity() {
		title = "选择班级";
		resultCode = 2000;
	}

	@Override
	void getList(GsonHttpResponseHandler handler) {
		new CenterModel().center_ClassList(getIntent().getStringExtra("nurid"), handler);
	}
}
