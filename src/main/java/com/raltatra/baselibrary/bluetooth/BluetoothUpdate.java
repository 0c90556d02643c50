/*
 * Runs a firmware update over BLE. startUpdate downloads the image to the cache directory, then
 * send loads it and opens the exchange with the e1 header; from there the listener callbacks drive
 * the transfer. Each write-complete callback sends the next 19-byte chunk of the current block,
 * and each E2 notification reports how many blocks have arrived, which selects the next block or
 * ends with e3. After E300 the old connection is closed and a ReconnectRunnable reconnects, and
 * onServicesReady settles the result. finish runs at most once, unregisters the listener and
 * reports on the main thread.
 */
package com.raltatra.baselibrary.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.raltatra.baselibrary.http.HttpSender;
import com.raltatra.baselibrary.http.RequestCallBack;
import com.raltatra.baselibrary.util.other.Check;
import com.raltatra.baselibrary.util.other.L;
import com.raltatra.baselibrary.util.other.StringUtil;

import java.io.File;
import java.util.UUID;
import java.util.zip.CRC32;

/**
 * 固件升级：下载固件包，经牙刷的写特征值传给牙刷，牙刷重启后重连。
 * <p>
 * Commands on UUID_WRITE, replies as notifications on UUID_READ:
 * e1 + size(4) + crc32(4) + blockSize(1) → E1 00 ready;
 * e2 + up to 19 image bytes, written one after another until a 240-byte block (or the rest) is complete
 * → E2 + blocks received(2) after each block;
 * e3 → E3 00 size and CRC good, the brush reboots with the new image (E3 01 otherwise).
 */
public class BluetoothUpdate implements OnBleServiceStatusListener {

    /**
     * Also sent in the e1 header as two hex digits (240 is f0), so it must stay at or below 255.
     */
    private static final int BLOCK_SIZE = 240;
    /**
     * A full 240-byte block takes 13 writes: twelve of 19 bytes and a last one of 12.
     */
    private static final int CHUNK_SIZE = 19;

    private final String TAG = "BluetoothUpdate";
    private Context context;
    /**
     * Posts the start of sending and the result callbacks to the main thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private onFinishCallback callback;

    private MyBluetoothAdapter adapter;
    private BluetoothGattCharacteristic writeChara;
    private BluetoothDevice device;
    private byte[] image;
    /**
     * Number of blocks in the image, rounded up; compared with the E2 count to tell when every
     * block has arrived.
     */
    private int blockCount;
    /**
     * chunkPos is the next image offset to send and blockEnd the exclusive end of the current
     * block; sendChunk advances chunkPos until it reaches blockEnd.
     */
    private int chunkPos;
    private int blockEnd;
    /**
     * Once rebooting is set after E300, the notification and write callbacks ignore further
     * events; finished guards finish against a second call.
     */
    private boolean rebooting;
    private boolean finished;

    public BluetoothUpdate(Context context) {
        this.context = context;
    }

    public void setOnFinishCallback(onFinishCallback callback) {
        this.callback = callback;
    }

    /**
     * Deletes any earlier file with that name so the download starts from an empty file.
     */
    public void startUpdate(String downloadUrl, String fileName) {
        final File file = new File(context.getCacheDir(), fileName);
        file.delete();
        HttpSender.getInstance().downLoad(downloadUrl, file, new RequestCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Sending starts on the main thread once the download reports success.
                        send(file);
                    }
                });
            }

            @Override
            public void onFailure(Throwable ex, boolean IsOnCallBack) {
                // A failed download ends the update at once, before any Bluetooth traffic.
                finish(false);
            }
        });
    }

    private void send(File file) {
        image = new Check(context).getContent(file.getAbsolutePath());
        adapter = MyBluetoothAdapter.getInstance();
        BluetoothGatt gatt = adapter.getGatt();
        // Aborts when the image could not be read or is empty, or when there is no GATT or
        // service. The listener is not registered yet at this point, so no callbacks follow.
        if (image == null || image.length == 0 || gatt == null || adapter.service == null) {
            finish(false);
            return;
        }
        device = gatt.getDevice();
        writeChara = adapter.service.getCharacteristic(UUID.fromString(ConstantsOfBluetooth.UUID_WRITE));
        // Ceiling division: a 1000-byte image gives (1000 + 239) / 240 = 5 blocks, the last
        // holding 40 bytes.
        blockCount = (image.length + BLOCK_SIZE - 1) / BLOCK_SIZE;
        CRC32 crc = new CRC32();
        crc.update(image);
        // Registered before the e1 write so the E1 reply cannot arrive unheard.
        adapter.registerListener(this);
        // The header is e1, then the size as 8 hex digits, the CRC32 as 8 and the block size as 2.
        // For a 1000-byte image the size part is 000003e8 and the block size part f0.
        write("e1" + String.format("%08x%08x%02x", image.length, crc.getValue(), BLOCK_SIZE));
    }

    private void sendBlock(int block) {
        // Each block starts from its first byte, so if the brush reports n blocks received, block
        // n is sent whole.
        chunkPos = block * BLOCK_SIZE;
        // The last block may be short: block 4 of a 1000-byte image spans bytes 960 up to 1000.
        blockEnd = Math.min(chunkPos + BLOCK_SIZE, image.length);
        sendChunk();
    }

    private void sendChunk() {
        // A chunk ends after 19 bytes or at the block end, whichever comes first, so no chunk
        // crosses into the next block.
        int end = Math.min(chunkPos + CHUNK_SIZE, blockEnd);
        byte[] chunk = new byte[end - chunkPos];
        System.arraycopy(image, chunkPos, chunk, 0, chunk.length);
        // Advanced before the write so the write-complete callback sees the new position and knows
        // whether more of the block remains.
        chunkPos = end;
        // The chunk is hex-encoded and appended to the e2 command text.
        write("e2" + StringUtil.StringsToString(StringUtil.byteToHex(chunk)));
    }

    private void write(String value) {
        // A write the adapter refuses ends the update as failed instead of waiting for a reply.
        if (!adapter.write(writeChara, value)) finish(false);
    }

    private void finish(final boolean succeed) {
        // Every call after the first returns here, so a later outcome cannot replace the first
        // result.
        if (finished) return;
        finished = true;
        // Unregisters before reporting so no further GATT events reach this object; adapter is
        // still null if the download failed.
        if (adapter != null) adapter.registerListener(null);
        L.i(TAG, "finish " + succeed);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // With no callback set, the result is only logged.
                if (callback == null) return;
                if (succeed) callback.onSucceed();
                else callback.onFail();
            }
        });
    }

    @Override
    public void onConnectionStateChange(boolean isSuccess) {
    }

    @Override
    public void onServicesReady(boolean isReady) {
        // Counts only after the reboot: services ready on the reconnect mean success, otherwise
        // failure.
        if (rebooting) finish(isReady);
    }

    @Override
    public void onSuotaServiceStatusChange(BluetoothGattCharacteristic characteristic) {
        String value = StringUtil.StringsToString(StringUtil.byteToHex(characteristic.getValue()));
        // Ignores replies once finished or rebooting, and any value shorter than four hex digits,
        // which cannot hold a command and a status byte.
        if (finished || rebooting || value.length() < 4) return;
        if (value.startsWith("E1")) {
            // Only E1 00 starts block 0; any other E1 status aborts.
            if (value.equals("E100")) sendBlock(0);
            else finish(false);
        } else if (value.startsWith("E2")) {
            // Reads up to four hex digits after E2 as the received-block count; E20005 gives 5.
            int received = Integer.parseInt(value.substring(2, Math.min(6, value.length())), 16);
            // With a 5-block image, a count of 5 sends e3 to ask the brush to verify. A count of 3
            // resends from block 3.
            if (received >= blockCount) write("e3");
            else sendBlock(received);
        } else if (value.startsWith("E3")) {
            if (value.equals("E300")) {
                // 牙刷重启，断开旧连接后由 ReconnectRunnable 重连
                rebooting = true;
                adapter.close();
                // The reconnect runs on its own thread, and its outcome comes back through
                // onServicesReady.
                new Thread(new ReconnectRunnable(adapter, device, context)).start();
            } else {
                finish(false);
            }
        }
    }

    @Override
    public void onCharacteristicRead(BluetoothGattCharacteristic characteristic) {
    }

    @Override
    public void onCharacteristicWriteStatus(BluetoothGattCharacteristic characteristic, int status) {
        // image is null until send has loaded it, so write callbacks that arrive before then are
        // ignored.
        if (finished || rebooting || image == null) return;
        // A failed write aborts. On success the next chunk of the block goes out; once the block
        // is done, the code waits for the E2 notification instead.
        if (status != BluetoothGatt.GATT_SUCCESS) finish(false);
        else if (chunkPos < blockEnd) sendChunk();
    }

    @Override
    public void onReadRemoteRssi(int rssi) {
    }

    /**
     * Results arrive on the main thread, at most once per BluetoothUpdate.
     */
    public interface onFinishCallback {
        void onSucceed();

        void onFail();
    }
}
