package com.cybeno.parent.index.fragment;

/**
 * The class screens' tab of all children: the same list as ClassManager_WomanFragment.
 */
public class ClassManager_AllFragment extends ClassManager_WomanFragment {
}
