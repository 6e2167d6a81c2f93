package com.cybeno.parent.index.fragment;

/**
 * The class screens' tab of boys: the same list as ClassManager_WomanFragment.
 */
public class ClassManager_ManFragment extends ClassManager_WomanFragment {
}
