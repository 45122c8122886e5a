// Stand-in for AndPermission 1.x (com.yanzhenjie.permission.AndPermission): checks runtime permissions and asks for the
// missing ones through the androidx activity's result registry, so the answer reaches the listener without forwarding.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class AndPermission {

    private static final AtomicInteger NEXT_KEY = new AtomicInteger();

    private AndPermission() {
    }

    public static Request with(Activity activity) {
        return new Request(activity);
    }

    public static Request with(Fragment fragment) {
        return new Request(fragment.requireActivity());
    }

    public static Request with(Context context) {
        return new Request(context);
    }

    public static boolean hasPermission(Context context, String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) return false;
        }
        return true;
    }

    public static class Request {
        private final Context context;
        private int requestCode;
        private String[] permissions = new String[0];
        private PermissionListener callback;

        Request(Context context) {
            this.context = context;
        }

        public Request requestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        public Request permission(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Request callback(PermissionListener callback) {
            this.callback = callback;
            return this;
        }

        public void start() {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (!hasPermission(context, permission)) missing.add(permission);
            }
            if (missing.isEmpty()) {
                if (callback != null) callback.onSucceed(requestCode, Arrays.asList(permissions));
                return;
            }
            Activity activity = findActivity(context);
            if (!(activity instanceof ComponentActivity)) {
                // No result registry to hear the answer: ask anyway, and report the missing ones as denied now.
                if (activity != null) ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
                if (callback != null) callback.onFailed(requestCode, missing);
                return;
            }
            final List<ActivityResultLauncher<String[]>> launcher = new ArrayList<>(1);
            // Unlike the library, each start() registers its own launcher straight on the
            // activity's registry with no LifecycleOwner, so nothing removes it on its own: the
            // callback unregisters it on the first answer. The counter key keeps two pending
            // start() calls from replacing each other's callback. The one-element list only lets
            // the lambda reach the launcher it is handed to.
            launcher.add(((ComponentActivity) activity).getActivityResultRegistry().register(
                    "AndPermission#" + NEXT_KEY.incrementAndGet(),
                    new ActivityResultContracts.RequestMultiplePermissions(),
                    result -> {
                        launcher.get(0).unregister();
                        List<String> granted = new ArrayList<>();
                        List<String> denied = new ArrayList<>();
                        for (String permission : permissions) {
                            (hasPermission(context, permission) || Boolean.TRUE.equals(result.get(permission)) ? granted : denied).add(permission);
                        }
                        if (callback == null) return;
                        if (denied.isEmpty()) callback.onSucceed(requestCode, granted);
                        else callback.onFailed(requestCode, denied);
                    }));
            launcher.get(0).launch(missing.toArray(new String[0]));
        }

        private static Activity findActivity(Context context) {
            while (context instanceof ContextWrapper) {
                if (context instanceof Activity) return (Activity) context;
                context = ((ContextWrapper) context).getBaseContext();
            }
            return null;
        }
    }
}
