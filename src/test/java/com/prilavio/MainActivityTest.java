/*
 * Drives MainActivity through SetActivity against a fresh PanelServer for each test, read from
 * panel.json: after moves Robolectric's clock to fire the app's timers, such as the two-second
 * list steps and the ten-minute trial end and refresh, while until waits in real time for answers
 * that OkHttp brings back on its own threads. The texts and counts asserted are those that
 * panel.json leads the activity to show.
 */
package com.prilavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prilavio.stubs.PanelServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The device id that panel.json binds to a project; 0000UNBOUND is used where no binding is
     * wanted.
     */
    private static final String BOUND = "5F3C2A9B7D104E68";
    private PanelServer server;
    private ActivityController<MainActivity> controller;
    private MainActivity main;

    @Before
    public void startServer() throws Exception {
        // Port 0 rather than PanelStart's fixed port; the tests reach the server only through
        // server.url().
        server = new PanelServer(0, new File("stubs/panel/panel.json"));
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Enters the stand-in's address on SetActivity and opens MainActivity as it asks. */
    private void open(String sn) throws ClassNotFoundException {
        controller = PanelStart.enter(PanelStart.launch(sn), server.url());
        main = controller.get();
        // Two seconds of clock let the activity's first posted work run before a test looks.
        after(Duration.ofSeconds(2));
    }

    private void after(Duration time) {
        // idleFor runs every task falling due in the span and moves the clock by it, so timers
        // fire as they would on a device.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /** Runs the main looper until the answers that the condition waits for have come. */
    private void until(BooleanSupplier condition) throws InterruptedException {
        // The deadline is real time, because answers come from network threads that Robolectric's
        // clock does not drive.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("no answer in 10 s");
            }
            Thread.sleep(20);
            // idle runs only tasks already due and leaves the clock still, so waiting never fires
            // the app's timers.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    private ListView list(int id) {
        return main.findViewById(id);
    }

    private void trialLoaded() throws InterruptedException {
        // Weather text and a filled team list mean the project's data has been applied to the
        // screen.
        until(() -> text(R.id.tv_weather).length() > 0 && list(R.id.lv_item1).getCount() > 0);
    }

    @Test
    public void unboundDeviceShowsTheEmptyPage() throws Exception {
        // An id that panel.json does not bind gets the hint with that id and a hidden main layout.
        open("0000UNBOUND");
        until(() -> text(R.id.tv_hint).length() > 0);
        assertEquals("暂无绑定项目，请先返回管理后台配置，谢谢\n当前设备标识码：0000UNBOUND", text(R.id.tv_hint));
        assertEquals(View.GONE, main.findViewById(R.id.lay_main).getVisibility());
    }

    @Test
    public void unreachableServerShowsTheFailure() throws Exception {
        // Stopped before open, so the request fails with no answer at all.
        server.stop();
        open(BOUND);
        until(() -> text(R.id.tv_hint).length() > 0);
        assertEquals("请求失败请确认网络后重新开启\n当前设备标识码：" + BOUND, text(R.id.tv_hint));
    }

    @Test
    public void trialShowsTheSampleNameAndEndsAfterTenMinutes() throws Exception {
        open(BOUND);
        trialLoaded();
        assertEquals("示例公司智慧工地-示例项目一", text(R.id.tv_projectname));
        // The unpaid device is on trial: ten minutes of clock end it, hiding the main layout and
        // showing the trial hint.
        after(Duration.ofMinutes(10));
        assertEquals(View.GONE, main.findViewById(R.id.lay_main).getVisibility());
        assertEquals("付费模块体验超时，请联系供应商，谢谢\n当前设备标识码：" + BOUND, text(R.id.tv_hint));
    }

    @Test
    public void paidDeviceShowsTheProjectName() throws Exception {
        // A paid device shows the bare project name and keeps the main layout after the same ten
        // minutes.
        server.setPaid(true);
        open(BOUND);
        trialLoaded();
        assertEquals("示例项目一", text(R.id.tv_projectname));
        after(Duration.ofMinutes(10));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lay_main).getVisibility());
    }

    @Test
    public void projectInfoFillsTheDashboard() throws Exception {
        open(BOUND);
        trialLoaded();
        assertEquals("晴 18~26℃", text(R.id.tv_weather));
        assertEquals("项目在场人员情况:86", text(R.id.tv_projecttotalnum));
        assertEquals("工人出工情况:98/120", text(R.id.tv_workernum1));
        assertEquals("项目城市:杭州", text(R.id.tv_projectcity));
        assertEquals("项目面积:52000㎡", text(R.id.tv_projectarea));
        assertEquals("项目造价:36800万元", text(R.id.tv_projectcost));
        assertEquals(5, list(R.id.lv_subcontract).getCount());
        // The scrolling work-type line starts at the first type and shows the next after its
        // two-second step.
        assertEquals("木工:40.0%", text(R.id.vs_tv2));
        after(Duration.ofSeconds(2));
        assertEquals("钢筋工:30.0%", text(R.id.vs_tv2));
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineView).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lineView1).getVisibility());
    }

    @Test
    public void listsScrollOnTheirOwn() throws Exception {
        open(BOUND);
        trialLoaded();
        assertEquals(7, list(R.id.lv_item2).getCount());
        // By the two-second mark each auto-scrolling list has moved its selection down by one.
        after(Duration.ofSeconds(2));
        assertEquals(1, list(R.id.lv_item1).getSelectedItemPosition());
        assertEquals(1, list(R.id.lv_item2).getSelectedItemPosition());
        assertEquals(1, list(R.id.lv_subcontract).getSelectedItemPosition());
        after(Duration.ofSeconds(4));
        assertEquals("seven teams, five shown: back to the top after 2", 0, list(R.id.lv_item1).getSelectedItemPosition());
        assertEquals(2, list(R.id.lv_subcontract).getSelectedItemPosition());
    }

    @Test
    public void newestAttendanceRecordShowsWithItsPhotos() throws Exception {
        open(BOUND);
        recordShown();
        assertEquals("江南水电安装", text(R.id.tv_fbname));
        assertEquals("姓名:王芳", text(R.id.tv_name));
        assertEquals("班组:水电班", text(R.id.tv_bzname));
        assertEquals("工种:电工", text(R.id.tv_gzname));
        assertEquals("状态:进场", text(R.id.tv_state));
        assertEquals("2026-12-16 08:03:40", text(R.id.tv_time));
        assertEquals("2号门进口", text(R.id.tv_sbname));
        photosShown();

        controller.recreate(); // a rotation: the same record comes back to new image views
        main = controller.get();
        after(Duration.ofSeconds(2));
        recordShown();
        photosShown();
    }

    /** Waits for the project's data, then for the attendance poll three seconds on. */
    private void recordShown() throws InterruptedException {
        trialLoaded();
        // Three seconds of clock fire the attendance poll; until then waits for its answer.
        after(Duration.ofSeconds(3));
        until(() -> text(R.id.tv_name).length() > 0);
    }

    private void photosShown() throws InterruptedException {
        // The wait ends only when both image views hold a drawable.
        until(() -> {
            after(Duration.ofMillis(100)); // Picasso hands its images over in timed batches
            return ((ImageView) main.findViewById(R.id.iv_jlimage)).getDrawable() != null
                    && ((ImageView) main.findViewById(R.id.iv_empimage)).getDrawable() != null;
        });
    }

    @Test
    public void clockTicksEachSecondBesideTheIp() throws Exception {
        open("0000UNBOUND");
        ((TextView) main.findViewById(R.id.tv_sys_time)).setText("");
        after(Duration.ofSeconds(1));
        String time = text(R.id.tv_sys_time);
        // The tick writes year-month-day hours:minutes:seconds, and the IP line starts with its
        // label.
        assertTrue(time, time.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertTrue(text(R.id.tv_IP).startsWith("IP:"));
    }

    @Test
    public void choosingTheSecondProjectLoadsProject481() throws Exception {
        open(BOUND);
        trialLoaded();
        chooseTheSecondProject();
        until(() -> text(R.id.tv_weather).startsWith("多云"));
        assertEquals("示例项目二", text(R.id.tv_projectname));
        assertEquals("项目城市:宁波", text(R.id.tv_projectcity));
        assertEquals("no attendance in the second week chart", View.GONE, main.findViewById(R.id.lineView1).getVisibility());
        after(Duration.ofSeconds(3));
        // Three seconds later the poll shows the second project's newest record.
        until(() -> text(R.id.tv_name).equals("姓名:周敏"));

        server.stop(); // chosen again with no answer: the lists stay emptied
        chooseTheSecondProject();
        // No assertion follows: the test passes as long as dragging the emptied list throws
        // nothing.
        dragTeams();
    }

    private void chooseTheSecondProject() {
        main.findViewById(R.id.tv_projectname).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = dialog.getListView();
        // performItemClick needs the row's view, so one is built from the adapter for position 1;
        // the positive button then confirms the choice.
        items.performItemClick(items.getAdapter().getView(1, null, items), 1, 1);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // the dialog hands the click on through the looper
    }

    /** A finger drags the team list up and then down, as on the panel's screen. */
    private void dragTeams() {
        ListView teams = list(R.id.lv_item1);
        long now = SystemClock.uptimeMillis();
        // Each pair is the start and end y at x 50: first 120 to 10, an upward drag, then back
        // down.
        for (int[] drag : new int[][] {{120, 10}, {10, 120}}) {
            // All events share one down time, with the move 50 ms and the lift 100 ms after it.
            teams.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 50, drag[0], 0));
            teams.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 50, drag[1], 0));
            teams.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 50, drag[1], 0));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void customSerialShowsOnTheTrialOverPage() throws Exception {
        open(BOUND);
        trialLoaded();
        after(Duration.ofMinutes(10));
        // After the trial has ended, bt_alter opens a dialog whose first EditText takes a custom
        // serial.
        main.findViewById(R.id.bt_alter).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // find walks the dialog's view tree depth-first and returns the first EditText, or null if
        // there is none.
        EditText serial = find(dialog.getWindow().getDecorView());
        serial.setText("PANEL-07");
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Another ten minutes of clock bring the trial hint back, now with the entered serial in
        // place of the device id.
        after(Duration.ofMinutes(10));
        assertEquals("付费模块体验超时，请联系供应商，谢谢\n当前设备标识码：PANEL-07", text(R.id.tv_hint));
    }

    private static EditText find(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = find(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void resumeChecksForAnUpgrade() throws Exception {
        open("0000UNBOUND");
        // ShadowLog collects what the app logs under that tag; with no upgrade on offer the
        // no-upgrade message is among it.
        assertTrue(ShadowLog.getLogsForTag("loadUpgradeInfo").stream().anyMatch(log -> log.msg.equals("无升级信息")));
    }

    @Test
    public void dataIsAskedForAgainEveryTenMinutesAndCacheEmptiedOnDestroy() throws Exception {
        server.setPaid(true);
        open(BOUND);
        trialLoaded();
        // Changing the server after loading means only the next request sees an unpaid device.
        server.setPaid(false);
        // Ten minutes of clock fire the refresh, whose answer now brings the company-prefixed
        // trial name.
        after(Duration.ofMinutes(10));
        dragTeams(); // before the answers come
        until(() -> text(R.id.tv_projectname).startsWith("示例公司智慧工地-") && list(R.id.lv_item1).getCount() > 0);
        assertEquals("the lists are cleared before they are filled again", 7, list(R.id.lv_item1).getCount());

        // A file put into the cache folder must be gone once the activity is destroyed.
        File cached = new File(main.getCacheDir(), "old");
        assertTrue(cached.createNewFile());
        controller.pause().stop().destroy();
        assertFalse(cached.exists());
    }
}
