/*
 * Robolectric tests for MainActivity, which is built fresh before each test. Each button's
 * background alpha shows its radio's state: the tests expect 255 for on and 31 for off. Virtual
 * time is moved forward by idling the main looper. This drives both the ad countdown and the
 * pickup of radio changes made outside the activity.
 */
package com.renradex.bodya.myapplication;

import static java.util.concurrent.TimeUnit.MINUTES;
import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.robolectric.shadows.ShadowLooper.idleMainLooper;

import android.bluetooth.BluetoothAdapter;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothAdapter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private WifiManager wifiManager;
    private BluetoothAdapter bluetoothAdapter;
    private MainActivity activity;

    @Before
    public void launch() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        wifiManager = activity.getSystemService(WifiManager.class);
    }

    private View view(int id) {
        return activity.findViewById(id);
    }

    private int alpha(int id) {
        // Reads the alpha of the view's background drawable, which the tests compare against 255
        // (radio on) and 31 (radio off).
        return view(id).getBackground().getAlpha();
    }

    private void assertAdVisibility(int visibility) {
        assertEquals(visibility, view(R.id.timer).getVisibility());
        assertEquals(visibility, view(R.id.close).getVisibility());
        assertEquals(visibility, view(R.id.adView).getVisibility());
    }

    @Test
    public void buttonsShowRadioStateAtStart() {
        // At launch the test expects Wi-Fi on and Bluetooth off.
        assertEquals(255, alpha(R.id.wifi));
        assertEquals(31, alpha(R.id.bluetooth));
        // The flag only affects activities built afterwards, so a second activity is built, and
        // clicking its Bluetooth button must leave it showing off.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        view(R.id.bluetooth).performClick();
        assertEquals(31, alpha(R.id.bluetooth));
    }

    @Test
    public void adCountsDownHidesAndReturns() {
        idleMainLooper(10, SECONDS);
        // Ten seconds in, the timer reads 49. By 60 seconds in total the ad is hidden, and 30 more
        // minutes bring it back.
        assertEquals("Advertising: 49 sec", ((TextView) view(R.id.timer)).getText().toString());
        idleMainLooper(50, SECONDS);
        assertAdVisibility(View.INVISIBLE);
        idleMainLooper(30, MINUTES);
        assertAdVisibility(View.VISIBLE);
    }

    @Test
    public void rotationStopsTheOldAdCycle() {
        idleMainLooper(60, SECONDS);
        // After recreation, 30 minutes later the ad must still be hidden, so a cycle left by the
        // destroyed instance must not make it visible.
        activity.recreate();
        idleMainLooper(30, MINUTES);
        assertAdVisibility(View.INVISIBLE);
    }

    @Test
    public void outsideRadioChangesShowWithinASecond() {
        wifiManager.setWifiEnabled(false);
        bluetoothAdapter.enable();
        // One second of looper time is enough for changes made outside the activity to reach the
        // buttons.
        idleMainLooper(1, SECONDS);
        assertEquals(31, alpha(R.id.wifi));
        assertEquals(255, alpha(R.id.bluetooth));
    }

    @Test
    public void buttonsSwitchRadios() {
        // Wi-Fi starts on, so the first click turns it off and the second turns it back on.
        view(R.id.wifi).performClick();
        assertEquals(false, wifiManager.isWifiEnabled());
        view(R.id.wifi).performClick();
        assertEquals(true, wifiManager.isWifiEnabled());
        view(R.id.bluetooth).performClick();
        assertEquals(true, bluetoothAdapter.isEnabled());
        view(R.id.bluetooth).performClick();
        assertEquals(false, bluetoothAdapter.isEnabled());
    }

    @Test
    public void closeHidesAdUntilItReturns() {
        // Radio changes keep updating the buttons while the ad is closed, and the ad returns after
        // 30 minutes.
        view(R.id.close).performClick();
        assertAdVisibility(View.INVISIBLE);
        wifiManager.setWifiEnabled(false);
        idleMainLooper(1, SECONDS);
        assertEquals(31, alpha(R.id.wifi));
        idleMainLooper(30, MINUTES);
        assertAdVisibility(View.VISIBLE);
    }
}
