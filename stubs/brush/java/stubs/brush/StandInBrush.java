// Stand-in for the TE41 toothbrush: plays the brush's side of the BLE protocol the app speaks, on Robolectric's
// Bluetooth shadows (LeScanCallback advertisements, ShadowBluetoothGatt services, writes and notifications).
// A run installs it (StandInBrush.install) before the launcher starts; the holder moves it by setting readings.
package stubs.brush;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltatra.baselibrary.bluetooth.ConstantsOfBluetooth;
import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import static org.robolectric.Shadows.shadowOf;

/**
 * The brush answers on the main looper. Replies: a1 → "A1"+ASCII version, b3 → "B3"+level, c3 → "C3"+entry count,
 * c2fa+from+to → "C2"+up to three entries (key 10 start / 01 end, 4-byte seconds) then "C2FD", d201/d202 → "D3…"
 * motion packets on/off, power button → "B610"/"B601", firmware e1/e2/e3 as in BluetoothUpdate; an accepted image
 * that names a version (e.g. "TE41V012") is the version the brush reports from then on.
 * b4 (vibrate), b5 (mode), b7 (clock), c1 (clear), d4 (run time) are taken silently.
 */
public class StandInBrush {

    public static final String NAME = "TE41";
    public static final String ADDRESS = "C4:BE:84:0A:A1:B2";
    /** The SN as MyBluetoothAdapter assembles it from the scan record ("TE41" + serial). */
    public static final String SN = "544534310000A1B2";

    private static final UUID CCC = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public volatile int battery = 80;
    public volatile String version = "TE41V055";
    public volatile String lastMode;
    public volatile int vibrations;
    public volatile long clock;
    public volatile String runTime;
    public volatile boolean sensorOn;
    /**
     * What the holder does with the brush: the six readings streamed while the sensor is on (gyro x/y/z, then
     * accelerometer x/y/z), e.g. {0, 0, 0, 100, 0, -1000} bristles down on the right; null streams a slow turn.
     */
    public volatile int[] readings;
    /** Blocks of a firmware image acknowledged so far (progress). */
    public volatile int firmwareBlocks;
    /** While set, connection attempts are never answered. */
    public volatile boolean refuseConnection;
    /** While set the brush is on and in range: it advertises every 500 ms (when not connected) and accepts connections. */
    public volatile boolean inRange = true;
    /** Every write received, as upper-case hex. */
    public final List<String> commands = Collections.synchronizedList(new ArrayList<String>());

    public final BluetoothDevice device;

    private final BluetoothAdapter adapter;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final BluetoothGattService service;
    private final BluetoothGattCharacteristic readChara;
    private final byte[] scanRecord;
    private final List<String> records = new ArrayList<>();
    private volatile Link current;
    private boolean brushing;
    private boolean loggingOffline;
    private boolean streaming;
    private int sample;
    private ByteArrayOutputStream image;
    private long imageSize;
    private long imageCrc;
    private int blockSize;
    private byte[] firmware;

    /**
     * Turns Bluetooth on and puts the brush in range, advertising. An app MyBluetoothAdapter singleton left by an
     * earlier test holds that test's BluetoothAdapter; it is dropped so the app builds a fresh one.
     */
    public static StandInBrush install(Context context) {
        BluetoothAdapter adapter = ((BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        try {
            Field field = MyBluetoothAdapter.class.getDeclaredField("instance");
            field.setAccessible(true);
            MyBluetoothAdapter old = (MyBluetoothAdapter) field.get(null);
            if (old != null && old.mAdapter != adapter) {
                EventBus.getDefault().unregister(old);
                field.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return new StandInBrush(adapter);
    }

    private StandInBrush(BluetoothAdapter adapter) {
        this.adapter = adapter;
        service = new BluetoothGattService(UUID.fromString(ConstantsOfBluetooth.UUID_SERVICE),
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(new BluetoothGattCharacteristic(UUID.fromString(ConstantsOfBluetooth.UUID_WRITE),
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        readChara = new BluetoothGattCharacteristic(UUID.fromString(ConstantsOfBluetooth.UUID_READ),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ,
                BluetoothGattCharacteristic.PERMISSION_READ);
        readChara.addDescriptor(new BluetoothGattDescriptor(CCC,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(readChara);
        scanRecord = scanRecord();

        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
        shadowOf(device).setGattConnectionInterceptor(new ShadowBluetoothDevice.BluetoothGattConnectionInterceptor() {
            @Override
            public void onNewGattConnection(BluetoothGatt gatt) {
                connect(gatt);
            }
        });
        main.post(new Runnable() {
            @Override
            public void run() {
                advertise();
                main.postDelayed(this, 500);
            }
        });
    }

    /** Flags, then manufacturer data whose bytes 5..12 carry the SN pairwise swapped, then the name. */
    private static byte[] scanRecord() {
        byte[] sn = StringUtil.hexStrToBytes(SN);
        byte[] r = new byte[62];
        r[0] = 2;
        r[1] = 0x01;
        r[2] = 0x06;
        r[3] = 9;
        r[4] = (byte) 0xFF;
        for (int k = 0; k < 8; k += 2) {
            r[5 + k] = sn[k + 1];
            r[6 + k] = sn[k];
        }
        byte[] name = NAME.getBytes();
        r[13] = (byte) (name.length + 1);
        r[14] = 0x09;
        System.arraycopy(name, 0, r, 15, name.length);
        return r;
    }

    public boolean isConnected() {
        Link link = current;
        return link != null && link.live();
    }

    /** Starts or pauses brushing; reported as B610/B601 when connected, logged as an offline session otherwise. */
    public void pressPowerButton() {
        long now = System.currentTimeMillis() / 1000;
        brushing = !brushing;
        if (isConnected()) {
            reply(current, brushing ? "B610" : "B601");
        } else if (brushing) {
            records.add(String.format("10%08X", now));
            loggingOffline = true;
        }
        if (!brushing && loggingOffline) {
            records.add(String.format("01%08X", now));
            loggingOffline = false;
        }
    }

    public void storeOfflineSession(long startSeconds, long durationSeconds) {
        records.add(String.format("10%08X", startSeconds));
        records.add(String.format("01%08X", startSeconds + durationSeconds));
    }

    /** Start and end entries still stored in the brush. */
    public int storedEntries() {
        return records.size();
    }

    /** The last firmware image received completely with a good CRC, or null. */
    public byte[] firmwareReceived() {
        return firmware;
    }

    /** The brush goes out of range: the link drops and it neither advertises nor connects until inRange is set again. */
    public void drop() {
        inRange = false;
        Link link = current;
        if (link != null) link.lose(false);
    }

    private void advertise() {
        if (!inRange || !adapter.isEnabled() || isConnected()) return;
        for (BluetoothAdapter.LeScanCallback callback : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            callback.onLeScan(device, -60, scanRecord.clone());
        }
    }

    private void connect(BluetoothGatt gatt) {
        final ShadowBluetoothGatt shadow = shadowOf(gatt);
        final Link link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(service);
        shadow.allowCharacteristicNotification(readChara);
        current = link;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!shadow.isClosed()) shadow.notifyConnection(ADDRESS);
            }
        });
    }

    private void reply(final Link link, String hex) {
        final byte[] value = StringUtil.hexStrToBytes(hex);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!link.live()) return;
                readChara.setValue(value);
                link.app.onCharacteristicChanged(link.gatt, readChara);
            }
        });
    }

    private void receive(Link link, byte[] value) {
        String cmd = StringUtil.StringsToString(StringUtil.byteToHex(value));
        commands.add(cmd);
        if (cmd.length() < 2) return;
        switch (cmd.substring(0, 2)) {
            case "A1":
                reply(link, "A1" + StringUtil.StringsToString(StringUtil.byteToHex(version.getBytes())));
                break;
            case "B3":
                reply(link, String.format("B3%02X", battery));
                break;
            case "B4":
                vibrations++;
                break;
            case "B5":
                if (cmd.length() >= 4) lastMode = cmd.substring(2, 4);
                break;
            case "B7":
                if (cmd.length() > 2) clock = Long.parseLong(cmd.substring(2), 16);
                break;
            case "C1":
                records.clear();
                break;
            case "C3":
                reply(link, String.format("C3%08X", records.size()));
                break;
            case "C2":
                if (cmd.length() >= 20) sendRecords(link, Integer.parseInt(cmd.substring(4, 12), 16),
                        Integer.parseInt(cmd.substring(12, 20), 16));
                break;
            case "D2":
                sensorOn = cmd.equals("D201");
                if (sensorOn && !streaming) stream(link);
                break;
            case "D4":
                runTime = cmd.substring(2);
                break;
            case "E1":
                if (cmd.length() < 20) return;
                imageSize = Long.parseLong(cmd.substring(2, 10), 16);
                imageCrc = Long.parseLong(cmd.substring(10, 18), 16);
                blockSize = Integer.parseInt(cmd.substring(18, 20), 16);
                image = new ByteArrayOutputStream();
                firmwareBlocks = 0;
                reply(link, "E100");
                break;
            case "E2":
                if (image == null || blockSize == 0) return;
                image.write(value, 1, value.length - 1);
                if (image.size() <= imageSize && (image.size() % blockSize == 0 || image.size() == imageSize)) {
                    firmwareBlocks = (image.size() + blockSize - 1) / blockSize;
                    reply(link, String.format("E2%04X", firmwareBlocks));
                }
                break;
            case "E3":
                if (image == null) return;
                byte[] bytes = image.toByteArray();
                CRC32 crc = new CRC32();
                crc.update(bytes);
                image = null;
                if (bytes.length != imageSize || crc.getValue() != imageCrc) {
                    reply(link, "E301");
                    return;
                }
                firmware = bytes;
                Matcher named = Pattern.compile("TE\\d{2}V\\d{3}").matcher(new String(bytes, StandardCharsets.ISO_8859_1));
                if (named.find()) version = named.group();
                reply(link, "E300");
                reboot(link);
                break;
        }
    }

    private void sendRecords(Link link, int from, int to) {
        StringBuilder packet = new StringBuilder("C2");
        for (int i = from; i < Math.min(to, records.size()); i++) {
            packet.append(records.get(i));
            if (packet.length() == 32) {
                reply(link, packet.toString());
                packet = new StringBuilder("C2");
            }
        }
        if (packet.length() > 2) reply(link, packet.toString());
        reply(link, "C2FD");
    }

    /** Gyro x/y/z then accelerometer x/y/z as big-endian shorts: the readings held, or a slow turn around the axis. */
    private void stream(final Link link) {
        streaming = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!sensorOn || !link.live()) {
                    streaming = false;
                    return;
                }
                double a = sample * 0.15;
                int[] r = readings != null ? readings : new int[]{0, 0, 150, (int) (1000 * Math.cos(a)), (int) (1000 * Math.sin(a)), 300};
                reply(link, String.format("D3%04X%04X%04X%04X%04X%04X%02X00", r[0] & 0xFFFF, r[1] & 0xFFFF, r[2] & 0xFFFF,
                        r[3] & 0xFFFF, r[4] & 0xFFFF, r[5] & 0xFFFF, sample & 0xFF));
                sample++;
                main.postDelayed(this, 200);
            }
        });
    }

    private void reboot(final Link link) {
        main.post(new Runnable() {
            @Override
            public void run() {
                link.lose(true);
            }
        });
    }

    /** One GATT connection: sits between ShadowBluetoothGatt and the app's callback. */
    private final class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        volatile boolean up;
        volatile boolean dead;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
        }

        boolean live() {
            return up && !shadowOf(gatt).isClosed();
        }

        /** The link drops; a dead link (the brush rebooted) never comes back. */
        void lose(boolean forever) {
            dead = forever;
            sensorOn = false;
            if (!up) return;
            up = false;
            if (!shadowOf(gatt).isClosed()) {
                app.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_DISCONNECTED);
            }
        }

        @Override
        public void onConnectionStateChange(final BluetoothGatt g, final int status, final int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (up || dead || refuseConnection || !inRange) return;
                up = true;
            } else {
                if (!up) return;
                up = false;
            }
            main.post(new Runnable() {
                @Override
                public void run() {
                    app.onConnectionStateChange(g, status, newState);
                }
            });
        }

        @Override
        public void onServicesDiscovered(final BluetoothGatt g, final int status) {
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (live()) app.onServicesDiscovered(g, status);
                }
            });
        }

        @Override
        public void onCharacteristicWrite(final BluetoothGatt g, final BluetoothGattCharacteristic c, final int status) {
            if (!up) return;
            final byte[] value = c.getValue().clone();
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (!live()) return;
                    app.onCharacteristicWrite(g, c, status);
                    receive(Link.this, value);
                }
            });
        }
    }
}
