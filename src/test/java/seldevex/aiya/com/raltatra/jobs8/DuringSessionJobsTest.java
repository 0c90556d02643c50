package seldevex.aiya.com.raltatra.jobs8;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.JsonObject;
import com.raltatra.baselibrary.util.other.NotesUtil;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import seldevex.aiya.com.raltatra.AppRunner;
import seldevex.aiya.com.raltatra.R;
import seldevex.aiya.com.raltatra.view.VerticalViewPager.VerticalViewPager;
import stubs.brush.StandInBrush;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 13 (vibration mode), 14 (tutorial videos) and 15 (weather) on the brushing screen. */
@RunWith(RobolectricTestRunner.class)
public class DuringSessionJobsTest {
    @BeforeClass
    public static void server() {
        AppRunner.useServer();
    }

    @Before
    public void fresh() {
        AppRunner.freshProcess();
    }

    @Test
    public void theModeChosenDuringASessionIsSentToTheBrushAndKept() throws Exception {
        StandInBrush brush = Session.boundBrush();
        Activity home = Session.connectedHome("13808000011");
        brush.pressPowerButton();
        Activity session = AppRunner.next(3000);
        session.findViewById(R.id.brush_mode_icon).performClick();
        PopupWindow modes = popup();
        modes.getContentView().findViewById(R.id.mode_clean).performClick();
        // The command reaches the brush asynchronously, so the test waits for it before checking
        // the label and the stored mode "99".
        assertTrue(AppRunner.waitUntil(() -> brush.commands.contains("B5993CB2FD"), 2000));
        assertEquals("清洁", Session.text(session, R.id.brush_mode_tv));
        assertEquals("99", NotesUtil.getInstance().get("mode"));

        session.findViewById(R.id.brush_mode_icon).performClick();
        modes.getContentView().findViewById(R.id.mode_custom).performClick();
        assertEquals("自定义", Session.text(session, R.id.brush_mode_tv));
        // Choosing custom opens a second popup whose add and reduce buttons step the strength.
        View custom = popup().getContentView();
        custom.findViewById(R.id.mode_add).performClick();
        assertTrue(AppRunner.waitUntil(() -> "82".equals(brush.lastMode), 2000));   // 55 %: 40-59 % is the third of five bands
        // Eight reductions take 55 % down to 15 %, so each step is 5 %: 55 − 8 × 5 = 15, which is
        // stored as "15" under modecustom.
        for (int i = 0; i < 8; i++) custom.findViewById(R.id.mode_reduce).performClick();
        assertTrue(AppRunner.waitUntil(() -> "23".equals(brush.lastMode), 2000));   // 15 %
        assertEquals("15", NotesUtil.getInstance().get("modecustom"));
        session.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        session.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)); // a whole press closes only the popup
        // Neither the popup nor the screen may remain: the popup must be gone and the screen still
        // open.
        assertFalse(popup().isShowing() || session.isFinishing());
        Session.close(Session.back(session), home);

        // The two presses start a new session, whose label shows that the custom mode was kept.
        brush.pressPowerButton();
        brush.pressPowerButton();
        assertEquals("自定义", Session.text(AppRunner.next(3000), R.id.brush_mode_tv));
    }

    @Test
    public void tutorialVideosPlayAndTheirViewingIsReported() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connected Wi-Fi network lets the preview play without asking; the mobile network set
        // later brings up the confirmation dialog instead.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Every source reports 125000 ms, which the player shows as 02:05 and the viewing report
        // sends as "125" seconds.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(125000, 0));
        Activity session = Session.check(Session.home("13808000013"), true);
        // The first video's name arrives asynchronously.
        assertTrue(AppRunner.waitUntil(() -> "左外侧".equals(Session.text(session, R.id.brush_video_name)), 5000));
        session.findViewById(R.id.brush_video_next).performClick();
        assertEquals("左内侧", Session.text(session, R.id.brush_video_name));
        session.findViewById(R.id.brush_video_preview).performClick();   // on Wi-Fi it plays before the surface exists
        SurfaceView video = session.findViewById(R.id.video);
        // Calls surfaceCreated on each callback registered with the fake holder, standing in for
        // the surface appearing.
        for (SurfaceHolder.Callback c : shadowOf(video).getFakeSurfaceHolder().getCallbacks()) c.surfaceCreated(video.getHolder());
        // Wakes the heartbeat thread once before waiting for the time label.
        Session.beat();
        assertTrue(AppRunner.waitUntil(() -> "02:05".equals(Session.text(session, R.id.video_time)), 5000));
        assertEquals(View.VISIBLE, session.findViewById(R.id.brush_player).getVisibility());
        session.findViewById(R.id.video_close).performClick();
        assertEquals(View.GONE, session.findViewById(R.id.brush_player).getVisibility());
        // A pause of one second before the server is read for the viewing report.
        AppRunner.waitUntil(() -> false, 1000);
        JsonObject seen = Session.server("videodial", null).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("左内侧", seen.get("videoname").getAsString());
        assertEquals("125", seen.get("videoduration").getAsString());
        // 61000 ms makes the next video read 01:01, distinct from the first one's length.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(61000, 0));
        session.findViewById(R.id.brush_video_preview).performClick();
        session.findViewById(R.id.video_tiaoguo).performClick(); // the next video shows its own length
        Session.beat();
        assertTrue(AppRunner.waitUntil(() -> "01:01".equals(Session.text(session, R.id.video_time)), 5000));
        session.findViewById(R.id.video_close).performClick();
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        session.findViewById(R.id.brush_video_preview).performClick();
        // On the mobile network, previewing asks before playing instead of starting the video.
        assertEquals("当前未连接WIFI，是否继续播放视频？", Session.text(ShadowDialog.getLatestDialog(), R.id.content_text));
    }

    @Test
    public void theWeatherOfTheChosenCityTurnsOnTheBrushingScreen() throws Exception {
        Activity home = Session.home("13808000014");
        // The city is stored before the brushing screen opens, so the screen shows that city and
        // its weather.
        NotesUtil.getInstance().put("city", "上海");
        Activity session = Session.check(home, true);
        assertEquals("上海", Session.text(session, R.id.brush_title_city));
        VerticalViewPager weather = session.findViewById(R.id.brush_weather);
        View today = today(weather);
        assertEquals("6～12℃", Session.text(today, R.id.weather_view_temp));
        // Today's page names the current weekday in US English.
        assertEquals(new SimpleDateFormat("EEEE", Locale.US).format(new Date()), Session.text(today, R.id.weather_view_day));
        ImageView icon = today.findViewById(R.id.weather_view_img);
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.mipmap.weather_xiaoyu, shadowOf(icon.getDrawable()).getCreatedFromResId());
        // After waiting 3.2 seconds, the carousel is expected on its second page.
        AppRunner.waitUntil(() -> false, 3200);
        assertEquals(1, weather.getCurrentItem());
    }

    /** Without a chosen city it is Beijing's weather; a city the service does not know shows none. */
    @Test
    public void weatherFallsBackToBeijingAndStaysEmptyForAnUnknownCity() throws Exception {
        Activity home = Session.home("13808000015");
        Activity beijing = Session.check(home, true);
        assertEquals("-3～8℃", Session.text(today(beijing.findViewById(R.id.brush_weather)), R.id.weather_view_temp));
        // The Beijing screen is closed before a second one is opened for the next city.
        Session.close(Session.back(beijing), null);
        NotesUtil.getInstance().put("city", "拉萨");
        Activity lhasa = Session.check(home, true);
        AppRunner.waitUntil(() -> false, 2000);
        // Two seconds later the pager still has no adapter, so no weather was shown.
        assertNull(((VerticalViewPager) lhasa.findViewById(R.id.brush_weather)).getAdapter());
    }

    /** Today's page of the weather carousel once the weather has come. */
    private static View today(VerticalViewPager weather) throws Exception {
        // The adapter is set only once the weather has come, so the test waits up to five seconds.
        assertTrue(AppRunner.waitUntil(() -> weather.getAdapter() != null, 5000));
        // Session.field reads the adapter's private "views" list, also searching its superclass;
        // page 0 is today.
        return ((List<View>) Session.field(weather.getAdapter(), "views")).get(0);
    }

    /**
     * The last popup window the application showed, whichever screen opened it.
     */
    private static PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }
}
