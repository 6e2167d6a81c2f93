package com.cybeno.parent.bean;

/**
 * One page of SleepStory items.
 */
public class SleepStoryBean extends PageBean<SleepStory> {
}
