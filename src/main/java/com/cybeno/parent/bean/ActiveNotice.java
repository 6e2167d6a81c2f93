package com.cybeno.parent.bean;

/**
 * An activity notice: the same fields as a news article.
 */
public class ActiveNotice extends SchoolNews {
}
