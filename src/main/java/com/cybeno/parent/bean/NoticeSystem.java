package com.cybeno.parent.bean;

import java.io.Serializable;

/**
 * A system notice; NoticeSystemBean lists them and nothing reads their fields.
 */
public class NoticeSystem implements Serializable {
}
