/*
 * A chat user whose username is lower-cased on construction, so differently cased names give the
 * same username.
 */
package com.cybeno.parent.im;

import com.hyphenate.easeui.domain.EaseUser;

public class RobotUser extends EaseUser {
    public RobotUser(String username) {
        super(username.toLowerCase());
    }

}
