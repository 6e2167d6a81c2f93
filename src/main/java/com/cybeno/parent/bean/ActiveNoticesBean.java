package com.cybeno.parent.bean;

/**
 * One page of ActiveNotice items.
 */
public class ActiveNoticesBean extends PageBean<ActiveNotice> {
}
