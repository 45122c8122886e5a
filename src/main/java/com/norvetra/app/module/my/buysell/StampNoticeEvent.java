/*
 * Event carrying a result string; Notice holds the known result value constants.
 */
package com.norvetra.app.module.my.buysell;

public class StampNoticeEvent {
    public String result;

    public StampNoticeEvent(String result) {
        this.result = result;
    }
    public interface Notice{

        String FINISH_AFTER_REPUBLISH = "1";
    }
}
