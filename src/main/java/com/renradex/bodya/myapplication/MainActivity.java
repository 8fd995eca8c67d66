/*
 * Runs a full-screen activity that keeps the screen on, with Wi-Fi and Bluetooth toggle buttons
 * and a banner ad shown on a repeating timed cycle. onCreate wires up the views and starts
 * countdown, which shows the seconds left for 60 s. It then hides the ad and starts pause for 30
 * minutes, and pause's end shows the ad again and restarts countdown. Both timers re-sync the
 * buttons every second, so a button's alpha (255 on, 32 off) follows radio changes made outside
 * the app. onClick ends the visible phase early by running countdown's finish step by hand.
 */
package com.renradex.bodya.myapplication;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

public class MainActivity extends AppCompatActivity {

    private BluetoothAdapter mBluetoothAdapter;
    private WifiManager wifiManager;
    private Button wifi;
    private Button bluetooth;
    private TextView timer;
    private TextView close;
    private CountDownTimer countdown;
    /**
     * Null until countdown first finishes; each finish assigns a new timer here, so only the
     * latest one can be cancelled through this field.
     */
    private CountDownTimer pause;
    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // keep the screen on
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_main);
        // immersive full-screen mode
        getWindow().getDecorView().setSystemUiVisibility(5894);

        MobileAds.initialize(getApplicationContext(), "ca-app-pub-0000000000000000/0000000000");

        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        close = findViewById(R.id.close);
        timer = findViewById(R.id.timer);

        wifi = findViewById(R.id.wifi);
        bluetooth = findViewById(R.id.bluetooth);

        mBluetoothAdapter =  BluetoothAdapter.getDefaultAdapter();
        wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);


        // Sets both buttons' alpha from the current radio state before any timer starts.
        syncBluetooth(bluetooth);
        syncWifi(wifi);

        // 20 * 3000 = 60,000 ms, ticking every 1000 ms; for example, 45,300 ms left shows as 45
        // because of integer division.
        countdown = new CountDownTimer(20 * 3000, 1000) {
            public void onTick(long millisUntilFinished) {
                timer.setText(getResources().getString(R.string.admob) + " " + millisUntilFinished / 1000 + " " + getResources().getString(R.string.sec));
                syncBluetooth(bluetooth);

                syncWifi(wifi);
            }

            public void onFinish() {
                timer.setVisibility(View.INVISIBLE);
                close.setVisibility(View.INVISIBLE);
                mAdView.setVisibility(View.INVISIBLE);
                // Keeps the ad hidden for 30 * 60000 = 1,800,000 ms (30 min) and keeps syncing the
                // buttons. Its onFinish shows the ad again and restarts countdown, so the cycle
                // repeats.
                pause = new CountDownTimer(30 * 60000, 1000) {
                    public void onTick(long millisUntilFinished) {

                        syncBluetooth(bluetooth);

                        syncWifi(wifi);
                    }

                    public void onFinish() {
                        timer.setVisibility(View.VISIBLE);
                        close.setVisibility(View.VISIBLE);
                        mAdView.setVisibility(View.VISIBLE);
                        countdown.start();
                    }
                }.start();
            }
        }.start();


    }

    @Override
    protected void onDestroy() {
        countdown.cancel();
        // pause is still null if the activity is destroyed during the first countdown.
        if(pause != null) pause.cancel();
        super.onDestroy();
    }



    public void onClick(View v) {

        timer.setVisibility(View.INVISIBLE);
        close.setVisibility(View.INVISIBLE);
        mAdView.setVisibility(View.INVISIBLE);

        countdown.cancel();
        // cancel stops further ticks, and calling onFinish directly starts the pause phase just as
        // a natural finish would.
        countdown.onFinish();

    }

    public void wifi(View view){

        if(wifiManager.isWifiEnabled()){
            wifiManager.setWifiEnabled(false);
            // Alpha follows the requested state at once; the next sync tick from whichever timer
            // is running reads the real state again.
            wifi.getBackground().setAlpha(32);
        }else{
            wifiManager.setWifiEnabled(true);
            wifi.getBackground().setAlpha(255);
        }

    }

    public void bluetooth(View view){

        // Without a Bluetooth adapter the button does nothing, and syncBluetooth keeps it dimmed.
        if(mBluetoothAdapter == null) return;
        if(mBluetoothAdapter.isEnabled()){
            mBluetoothAdapter.disable();
            bluetooth.getBackground().setAlpha(32);
        }else{
            mBluetoothAdapter.enable();
            bluetooth.getBackground().setAlpha(255);
        }

    }


    /**
     * The view argument is ignored and the bluetooth field is updated instead, so callers may pass
     * any view.
     */
    public void syncBluetooth(View view){

        if(mBluetoothAdapter != null && mBluetoothAdapter.isEnabled()){
            bluetooth.getBackground().setAlpha(255);
        }else{
            bluetooth.getBackground().setAlpha(32);
        }

    }

    public void syncWifi(View view){

        // Reads the radio state on each call, so the button reflects changes made in system
        // settings within a second.
        if(wifiManager.isWifiEnabled()){
            wifi.getBackground().setAlpha(255);
        }else{
            wifi.getBackground().setAlpha(32);
        }

    }



}
