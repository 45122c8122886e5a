package com.norvetra.app.chat;

import com.hyphenate.easeui.domain.EaseUser;

/**
 * A chat account answered by a robot rather than a person.
 */
public class RobotUser extends EaseUser {

    public RobotUser(String username) {
        super(username);
    }
}
