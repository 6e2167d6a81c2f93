package com.cybeno.parent.bean;

/**
 * One page of children.
 */
public class ChildrenBean extends PageBean<Children> {
}
