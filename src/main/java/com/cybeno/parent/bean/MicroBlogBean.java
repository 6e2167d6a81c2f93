package com.cybeno.parent.bean;

/**
 * One page of posts.
 */
public class MicroBlogBean extends PageBean<MicroBlog> {
}
