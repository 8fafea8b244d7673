/*
 * Launches SetActivity as the app would, through PanelStart.launch with a lower-case device id,
 * and checks what it shows, what its preset and enter buttons do, and that an entered address is
 * saved under headurl and passed on to MainActivity.
 */
package com.prilavio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SetActivityTest {

    private Activity launch() throws Exception {
        // Each call builds a fresh activity, so a second launch rereads the saved settings.
        return PanelStart.launch("a289d9fe16473e55");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void startShowsDeviceIdAndSavedAddress() throws Exception {
        Activity activity = launch();
        // The id is shown upper-cased behind its label; with nothing saved, the address field
        // shows the built-in default.
        assertEquals("设备识别码:A289D9FE16473E55", text(activity, R.id.tv_uuid));
        assertEquals("http://gd.panel.example:8016", text(activity, R.id.et_item));

        // Once saved through SPUtils under headurl, the address is what the next launch puts in
        // the field.
        SPUtils.setString(activity, "headurl", "http://127.0.0.1:9000");
        assertEquals("http://127.0.0.1:9000", text(launch(), R.id.et_item));
    }

    @Test
    public void presetButtonCopiesItsAddress() throws Exception {
        Activity activity = launch();
        activity.findViewById(R.id.bt_item1).performClick();
        assertEquals("http://127.0.0.1:8016", text(activity, R.id.et_item));
    }

    @Test
    public void enterRefusesAnEmptyAddress() throws Exception {
        Activity activity = launch();
        ((TextView) activity.findViewById(R.id.et_item)).setText("");
        activity.findViewById(R.id.bt_item).performClick();
        // An empty address gives a toast and starts nothing.
        assertEquals("ip地址不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void enterSavesTheAddressAndOpensThePanel() throws Exception {
        Activity activity = launch();
        ((TextView) activity.findViewById(R.id.et_item)).setText("http://127.0.0.1:8123");
        activity.findViewById(R.id.bt_item).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8123", started.getStringExtra("headurl"));
        // The address travels both as the headurl extra and in the saved settings.
        assertEquals("http://127.0.0.1:8123", SPUtils.getString(activity, "headurl", null));
    }
}
