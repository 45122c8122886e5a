/*
 * Pairs a token head and code; Serializable so it fits inside LoginBean's Serializable result.
 */
package com.norvetra.app.login.bean;

import java.io.Serializable;

public class TokenInfo implements Serializable {

    public String tokenHead;
    public String tokenCode;
}
