package com.cybeno.parent.bean;

/**
 * One page of Teacher items.
 */
public class TeacherBean extends PageBean<Teacher> {
}
