package com.cybeno.parent.bean;

/**
 * One page of SchoolNews items.
 */
public class SchoolNewsBean extends PageBean<SchoolNews> {
}
