/*
 * Holds three strings that the constructor sets together; the fields stay public and can be
 * changed later.
 */
package com.norvetra.app.module.logistics;

public class AutoNumberJsonBean {

    public String lengthPre;
    public String comCode;
    public String name;

    public AutoNumberJsonBean(String lengthPre, String comCode, String name) {
        this.lengthPre = lengthPre;
        this.comCode = comCode;
        this.name = name;
    }

}
