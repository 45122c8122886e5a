/*
 * Simple title and content pair; the no-argument constructor leaves both fields null for later
 * assignment.
 */
package com.norvetra.app.module.order.bean;

public class TitleContentVo {

    public String title;
    public String content;

    public TitleContentVo() {

    }

    public TitleContentVo(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
