/*
 * Serializable holder for a titled link with validity and share fields, all kept as text.
 */
package com.norvetra.app.home.bean;

import java.io.Serializable;

public class ExpireInfoBean implements Serializable {

    public String title;
    public String hrefUrl;
    public String isValid;
    public String shareUrl;
}
