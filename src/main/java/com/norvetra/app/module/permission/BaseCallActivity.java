/*
 * Lets subclasses place a phone call once the CALL_PHONE runtime permission is granted.
 * requestCall stores the number, shows an explanatory popup if the permission is not yet held, and
 * then asks AndPermission for it with request code 1. The shared listener closes that popup on
 * either outcome. It dials the stored number on success, or shows a toast pointing to system
 * settings on denial.
 */
package com.norvetra.app.module.permission;

import android.Manifest;

import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.PermissionListener;
import com.norvetra.app.base.BaseActivity;
import com.norvetra.app.module.options.PermissionPopupOptions;
import com.norvetra.app.utils.ToastUtil;
import com.norvetra.app.utils.Utils;

import java.util.List;

/**
 * @ClassName: BaseCallActivity
 * @Description: 基类拨打电话（拨打电话功能放在基类里，多个页面复用）
 */
public abstract class BaseCallActivity extends BaseActivity {

  private final static int PERMISSION_CODE = 1;
  private PermissionPopupOptions permissionPopupOptions;
  private String mCallMobile;
  /**
   * A single listener is shared by all requests, so its callbacks read the number and popup from
   * fields rather than from arguments.
   */
  private PermissionListener mPermissionListener = new PermissionListener() {
    @Override
    public void onSucceed(int requestCode, List<String> grantedPermissions) {
      if (permissionPopupOptions != null) {
        permissionPopupOptions.dismiss();
      }
      // Only request code 1 leads to dialing; any other code just closes the popup.
      if (requestCode == PERMISSION_CODE) {
        Utils.invokeSystemCall(getContext(), mCallMobile);
      }
    }

    @Override
    public void onFailed(int requestCode, List<String> deniedPermissions) {
      if (permissionPopupOptions != null) {
        permissionPopupOptions.dismiss();
      }

      ToastUtil.showToast("拨打电话的权限没有打开，请前往系统设置中进行设置");
    }
  };

  protected void requestCall(String mobile) {
    // Kept in a field because the permission callback runs later and reads it there.
    mCallMobile = mobile;
    hasPermission("拨打电话权限说明", Manifest.permission.CALL_PHONE);
    // The request starts whether or not the popup was shown; if no popup was built, the null
    // checks in the listener skip dismissing.
    AndPermission.with(this)
        .requestCode(PERMISSION_CODE)
        .permission(Manifest.permission.CALL_PHONE)
        .callback(mPermissionListener)
        .start();
  }

  /**
   * The popup only explains why the permission is needed; it is shown only while the permission is
   * missing, and the system request runs separately.
   */
  private void hasPermission(String permissionDescription, String... permissionList) {
    boolean hasPermission = AndPermission.hasPermission(this, permissionList);
    if (!hasPermission) {
      String stampDescription = "用于在订单交易、订单纠纷投诉等场景中使用拨打电话的功能联系相关交易人";
      permissionPopupOptions = new PermissionPopupOptions.Builder(this)
          .setTitle(permissionDescription)
          .setMessage(stampDescription)
          .build();
      permissionPopupOptions.showPopupWindow();
    }
  }
}
