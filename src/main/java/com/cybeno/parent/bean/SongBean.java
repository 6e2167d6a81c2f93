package com.cybeno.parent.bean;

/**
 * One page of Song items.
 */
public class SongBean extends PageBean<Song> {
}
