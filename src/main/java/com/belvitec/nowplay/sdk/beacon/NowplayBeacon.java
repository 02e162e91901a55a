package com.belvitec.nowplay.sdk.beacon;

/** An iBeacon seen by the scan: its proximity UUID, major and minor. */
public class NowplayBeacon {
    private final String uuid;
    private final int major;
    private final int minor;

    public NowplayBeacon(String uuid, int major, int minor) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * Reads an iBeacon frame out of a Bluetooth LE advertisement (its AD structures): Apple's
     * manufacturer data 0x4C 0x00, type 0x02, length 0x15, then UUID, major and minor. Returns
     * null for any other advertisement.
     */
    public static NowplayBeacon fromScanRecord(byte[] record) {
        for (int i = 0; i + 1 < record.length && record[i] != 0; i += (record[i] & 0xff) + 1) {
            int length = record[i] & 0xff;
            if (length >= 26 && (record[i + 1] & 0xff) == 0xff && record[i + 2] == 0x4c && record[i + 3] == 0x00
                    && record[i + 4] == 0x02 && record[i + 5] == 0x15 && i + 26 < record.length) {
                StringBuilder uuid = new StringBuilder();
                for (int b = 0; b < 16; b++) {
                    if (b == 4 || b == 6 || b == 8 || b == 10) {
                        uuid.append('-');
                    }
                    uuid.append(String.format("%02X", record[i + 6 + b] & 0xff));
                }
                int major = ((record[i + 22] & 0xff) << 8) | (record[i + 23] & 0xff);
                int minor = ((record[i + 24] & 0xff) << 8) | (record[i + 25] & 0xff);
                return new NowplayBeacon(uuid.toString(), major, minor);
            }
        }
        return null;
    }
}
