package com.norvetra.app;

import static org.junit.Assert.assertTrue;

import com.norvetra.app.home.view.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 1 and 12: the app starts, takes the privacy consent and shows the home tab filled from the backend. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startReachesTheFilledHomeTab() {
        MainActivity main = Start.startToMain();
        HomeFragment home = Start.homeOf(main);
        List<String> shown = texts(home.getView());
        assertTrue(shown.toString(), shown.contains("1980年 T46 庚申年猴票 单枚 原胶全品"));
        assertTrue(shown.toString(), shown.contains("钱币收藏家旗舰店"));
    }
}
