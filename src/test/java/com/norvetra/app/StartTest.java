package com.norvetra.app;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.norvetra.app.home.view.HomeFragment;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;

/** The app starts, takes the privacy consent and shows the home tab filled from the backend, which stays. */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends AppTestBase {

    @Test
    public void startReachesTheFilledHomeTab() {
        MainActivity main = Start.startToMain();
        HomeFragment home = Start.homeOf(main);
        List<String> shown = texts(home.getView());
        assertTrue(shown.toString(), shown.contains("1980年 T46 庚申年猴票 单枚 原胶全品"));
        assertTrue(shown.toString(), shown.contains("钱币收藏家旗舰店"));
        // the home tab stays while the user does; its marquees flip only when their rows were filled and started
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        assertTrue(texts(home.getView()).contains("钱币收藏家旗舰店"));
        assertFalse(((ViewFlipper) home.getView().findViewById(R.id.marquee_up)).isFlipping());
        // a pull to refresh shows a shop opened since the first load
        server.store().add("shops", JsonParser.parseString("{\"userId\":\"u1003\",\"shopType\":\"2\",\"title\":\"新手小王旗舰店\"}").getAsJsonObject());
        ((SmartRefreshLayout) home.getView().findViewById(R.id.smartRefreshLayout)).autoRefresh();
        RecyclerView vipShops = home.getView().findViewById(R.id.rv_vip_shop);
        assertTrue(idleUntil(() -> vipShops.getAdapter().getItemCount() == 2));
        assertTrue(idleUntil(() -> texts(home.getView()).contains("新手小王旗舰店")));
    }
}
