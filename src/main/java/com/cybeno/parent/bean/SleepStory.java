/*
 * The shared content fields plus a read-only story name.
 */
package com.cybeno.parent.bean;

/**
 * A bedtime story as the lists show it.
 */
public class SleepStory extends ContentBean {
	private String StoryName;
	public String getStoryName() {
		return StoryName;
	}
}
