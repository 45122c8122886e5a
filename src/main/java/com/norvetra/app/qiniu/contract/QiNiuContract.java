/*
 * Links a presenter that fetches an upload token and uploads images to a view that receives the
 * token or image URL.
 */
package com.norvetra.app.qiniu.contract;

import android.os.Bundle;

import com.norvetra.app.base.BaseView;

public class QiNiuContract
{
    public interface Presenter
    {
        void getQiNiuToken(Bundle bundle);

        void updateImage(Bundle bundle);
    }

    public interface View extends BaseView
    {
        void uploadImageSuccess(String info);

        void showToken(String info);
    }
}
