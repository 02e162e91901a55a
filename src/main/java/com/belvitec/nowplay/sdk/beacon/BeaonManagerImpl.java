package com.belvitec.nowplay.sdk.beacon;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.belvitec.nowplay.sdk.Nowplay;

import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;


/**
 * Scans for iBeacons with Bluetooth LE in cycles: the scan restarts every period (longer in the
 * background), and a beacon not seen during a whole cycle has gone out of sight. A beacon is
 * entered at its first sighting, once, and exited when it goes out of sight. When
 * Nowplay.NP_SCAN_UUIDs is set (UUIDs separated by commas), only beacons with those UUIDs count.
 * Entering shows the floating head (when the NowPlay UI is on); leaving the last beacon removes
 * the UI. A listener given while the scan runs is told of each beacon still in sight.
 */
public class BeaonManagerImpl implements BeaconManager {
    public static final long FOREGROUND_PERIOD = 1100;
    public static final long BACKGROUND_PERIOD = 10000;

    private Context mContext;
    private Handler handler;
    private NowplayBeaconListner listner;
    private boolean scanning = false;
    private long period = FOREGROUND_PERIOD;
    private final Map<String, NowplayBeacon> entered = new LinkedHashMap<String, NowplayBeacon>();
    private final Set<String> seen = new HashSet<String>();

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            final NowplayBeacon beacon = NowplayBeacon.fromScanRecord(scanRecord);
            if (beacon != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sighted(beacon);
                    }
                });
            }
        }
    };

    private final Runnable cycle = new Runnable() {
        @Override
        public void run() {
            BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
            boolean exited = false;
            Iterator<Map.Entry<String, NowplayBeacon>> it = entered.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry<String, NowplayBeacon> entry = it.next();
                if (!seen.contains(entry.getKey())) {
                    it.remove();
                    exited = true;
                    if (listner != null) {
                        listner.onExit(entry.getValue());
                    }
                }
            }
            if (exited && entered.isEmpty()) {
                Nowplay.uiManager.removeUIView();
            }
            seen.clear();
            BluetoothAdapter.getDefaultAdapter().startLeScan(scanCallback);
            handler.postDelayed(cycle, period);
        }
    };

    @Override
    public void setContext(Context context) {
        mContext = context;
    }

    @Override
    public void scanStart() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        if (!scanning) {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (!adapter.isEnabled() && Nowplay.forceBluetoothOn) {
                adapter.enable();
            }
            scanning = true;
            adapter.startLeScan(scanCallback);
            handler.postDelayed(cycle, period);
        }
    }

    @Override
    public void scanStart(NowplayBeaconListner listner) {
        this.listner = listner;
        for (NowplayBeacon beacon : entered.values()) {    // in sight only while the scan runs
            enter(beacon);
        }
        scanStart();
    }

    /**
     * Stops scanning and forgets the listener, the beacons in sight and the UI they showed, without
     * exit calls.
     */
    @Override
    public void scanStop() {
        if (scanning) {
            scanning = false;
            handler.removeCallbacks(cycle);
            BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
        }
        if (!entered.isEmpty()) {
            Nowplay.uiManager.removeUIView();
        }
        listner = null;
        entered.clear();
        seen.clear();
    }

    /** In the background the scan restarts less often; the new period applies from the next cycle. */
    @Override
    public void runBackground(boolean isBackground) {
        period = isBackground ? BACKGROUND_PERIOD : FOREGROUND_PERIOD;
    }

    /** The latest beacon entered that is still in sight, or null. */
    @Override
    public NowplayBeacon getEnterBeacon() {
        NowplayBeacon last = null;
        for (NowplayBeacon beacon : entered.values()) {
            last = beacon;
        }
        return last;
    }

    @Override
    public boolean isEnter() {
        return !entered.isEmpty();
    }

    private void sighted(NowplayBeacon beacon) {
        if (!scanning || !wanted(beacon.getUuid())) {
            return;
        }
        String key = beacon.getUuid() + ":" + beacon.getMajor() + ":" + beacon.getMinor();
        seen.add(key);
        if (!entered.containsKey(key)) {
            entered.put(key, beacon);
            enter(beacon);
        }
    }

    /** Shows the floating head (when the NowPlay UI is on) and tells the listener of the beacon. */
    private void enter(NowplayBeacon beacon) {
        if (Nowplay.UIENABLED() && Nowplay.isNowplayUI) {
            Nowplay.uiManager.showFloatingView();
        }
        if (listner != null) {
            listner.onEnter(beacon);
        }
    }

    private static boolean wanted(String uuid) {
        if (Nowplay.NP_SCAN_UUIDs == null || Nowplay.NP_SCAN_UUIDs.trim().isEmpty()) {
            return true;
        }
        for (String allowed : Nowplay.NP_SCAN_UUIDs.split(",")) {
            if (allowed.trim().equalsIgnoreCase(uuid)) {
                return true;
            }
        }
        return false;
    }
}
