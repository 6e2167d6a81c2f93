package com.cybeno.parent.bean;

/**
 * One page of KnowLedge items.
 */
public class KnowLedgeBean extends PageBean<KnowLedge> {
}
