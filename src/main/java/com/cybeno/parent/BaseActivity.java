/*
 * Aliases BaseFragmentActivity and its menu callback interface, so screens can extend one shorter
 * name.
 */
package com.cybeno.parent;

/**
 * The screens with the title bar: BaseFragmentActivity under the name they use.
 */
public abstract class BaseActivity extends BaseFragmentActivity {

	public interface BaseMenuInter extends BaseFragmentActivity.BaseMenuInter {
	}
}
