/*
 * Declares the presenter calls for the overall-info, version-info and account-exit requests, plus
 * the view callback that receives a tag after a fetch.
 */
package com.norvetra.app.norvetra.user;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;

public class OverallContract {


    public interface Presenter {
        void getOverallInfo(Bundle bundle);

        void getVersionInfo(Bundle bundle);

        void exitUserAccount(String UserId, String Status);


    }

    public interface AView extends BaseView {


        void saveOverallInfo(String tag);
    }
}
