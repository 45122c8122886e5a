package com.norvetra.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.norvetra.app.home.view.HomeFragment;
import com.norvetra.app.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * The program's start under Robolectric: mvn -B test -Dtest=Start
 * Starts the backend stand-in, points the app at it, boots MyApplication (the manifest's application) and the
 * manifest's launcher activity, takes the privacy consent as a user would, goes on to MainActivity and prints
 * what the home tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start extends AppTestBase {

    @Test
    public void start() {
        MainActivity main = startToMain();
        HomeFragment home = homeOf(main);
        System.out.println("Backend: " + Constants.BaseUrl);
        System.out.println("Home tab shows:");
        for (String text : texts(home.getView())) System.out.println("  " + text);
    }

    /** Launcher activity -> privacy consent -> MainActivity with the home tab loaded. */
    public static MainActivity startToMain() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, PackageManager.MATCH_ALL);
        String name = found.get(0).activityInfo.name;
        launch.setClassName(RuntimeEnvironment.getApplication(), name);
        Activity splash;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            splash = Robolectric.buildActivity(cls, launch).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
        Dialog privacy = latestDialog();
        if (privacy != null && privacy.isShowing()) {
            privacy.findViewById(R.id.btn_confirm).performClick();
        }
        assertTrue("the splash goes on", idleUntil(() -> shadowOf(splash).peekNextStartedActivity() != null));
        MainActivity main = (MainActivity) follow(splash);
        assertTrue("the home tab loads", idleUntil(() -> {
            HomeFragment home = homeOf(main);
            return home != null && home.getView() != null && texts(home.getView()).size() > 5;
        }));
        return main;
    }

    public static HomeFragment homeOf(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) return (HomeFragment) f;
        }
        return null;
    }
}
