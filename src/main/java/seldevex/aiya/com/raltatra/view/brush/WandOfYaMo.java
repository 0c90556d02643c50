/*
 * Feeds sensor frames from the Bluetooth adapter into a native routine and shows its result on a
 * YaMoView. The constructor registers this object on the default EventBus and calls openSensor on
 * the adapter. Each matching GattCharacterReadMsg is split into six big-endian signed 16-bit
 * values, which are scaled and passed to IMUupdate. The int result goes to showWhat. release() is
 * what stops further deliveries.
 */
package seldevex.aiya.com.raltatra.view.brush;

import com.raltatra.baselibrary.bluetooth.MyBluetoothAdapter;
import com.raltatra.baselibrary.bluetooth.bean.GattCharacterReadMsg;
import com.raltatra.baselibrary.util.other.StringUtil;
import com.ypy.eventbus.EventBus;

public class WandOfYaMo {

    YaMoView mYaMo;

    MyBluetoothAdapter bluetoothAdapter;

    //加载算法库
    static {
        // Runs once, when the class is first initialised. IMUupdate is implemented in this native
        // library, and loading throws UnsatisfiedLinkError if the library is not present.
        System.loadLibrary("BrusHalgorithms");
    }

    public WandOfYaMo(YaMoView yaMoView, MyBluetoothAdapter bluetoothAdapter) {
        this.mYaMo = yaMoView;
        this.bluetoothAdapter = bluetoothAdapter;
        initBlueTooth();
    }

    //初始化蓝牙
    private void initBlueTooth() {
        // Once registered, EventBus delivers GattCharacterReadMsg events to onEventMainThread on
        // the main thread until release().
        EventBus.getDefault().register(this);
        bluetoothAdapter.openSensor();
    }

    //停止接收传感器数据，屏幕销毁或换用新的 WandOfYaMo 时调用
    public void release() {
        EventBus.getDefault().unregister(this);
    }

    //----------------------------------------- 传感器部分
    public void onEventMainThread(GattCharacterReadMsg msg) {
        String returnStr = StringUtil.StringsToString(StringUtil.byteToHex(msg.getCharacteristic().getValue()));
        // The value is read as text with two hex digits per byte. Only 30-character frames, 15
        // bytes, that begin with byte D3 are decoded; any other message is ignored.
        if (
                returnStr.length() == 30 &&
                        "D3".equals(returnStr.substring(0, 2))
                ) {

            short ax, ay, az, gx, gy, gz;

            //包头 D3 之后依次为六个 16 位有符号数（高字节在前）
            gx = (short) (Integer.parseInt(returnStr.substring(2, 4), 16) << 8
                    | Integer.parseInt(returnStr.substring(4, 6), 16));

            gy = (short) (Integer.parseInt(returnStr.substring(6, 8), 16) << 8
                    | Integer.parseInt(returnStr.substring(8, 10), 16));

            gz = (short) (Integer.parseInt(returnStr.substring(10, 12), 16) << 8
                    | Integer.parseInt(returnStr.substring(12, 14), 16));

            ax = (short) (Integer.parseInt(returnStr.substring(14, 16), 16) << 8
                    | Integer.parseInt(returnStr.substring(16, 18), 16));

            ay = (short) (Integer.parseInt(returnStr.substring(18, 20), 16) << 8
                    | Integer.parseInt(returnStr.substring(20, 22), 16));

            az = (short) (Integer.parseInt(returnStr.substring(22, 24), 16) << 8
                    | Integer.parseInt(returnStr.substring(24, 26), 16));


            // ax–az go to the axf–azf parameters scaled by 0.0305342f, and gx–gz go to
            // gyroxf–gyrozf scaled by 0.5f, with 0.1f passed as beta.
            int what = IMUupdate(
                    0.0305342f * ax,
                    0.0305342f * ay,
                    0.0305342f * az,

                    0.5f * gx,
                    0.5f * gy,
                    0.5f * gz,
                    0.1f
            );

            mYaMo.showWhat(what);

        }

    }

    public native int IMUupdate(float axf, float ayf, float azf, float gyroxf, float gyroyf, float gyrozf, float beta);
}
