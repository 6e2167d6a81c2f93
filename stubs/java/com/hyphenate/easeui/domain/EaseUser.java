/* Stand-in for the chat UI kit's user: a chat user name (the chat service is not rebuilt). */
package com.hyphenate.easeui.domain;

public class EaseUser {
    private final String username;

    public EaseUser(String username) {
        this.username = username;
    }
}
