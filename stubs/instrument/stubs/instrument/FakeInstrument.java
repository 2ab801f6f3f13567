// Stand-in for the Bluetooth LE skin instrument, on Robolectric's Bluetooth shadows; not the real device.
package stubs.instrument;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.zaldeno.skininstrument.bluetooth.BluetoothLeService;
import com.zaldeno.skininstrument.bluetooth.SampleGattAttributes;
import com.zaldeno.skininstrument.util.WaterOilConvUtil;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.UUID;

/**
 * The instrument as the app meets it over the air. It advertises every 500 ms of the main
 * looper's clock (the first advert goes out at the next idle; later ones need
 * {@code shadowOf(getMainLooper()).idleFor(...)}) to every LE scan, accepts a connection (the
 * link comes up at the next idle after connectGatt), offers service fb00 with fb05 (notify,
 * write), fb06 (write: commands) and fb07 (notify: results), and answers a start command (type
 * COMMAND_START, data byte not 0) with START, TESTING and a result frame (or FAIL) on fb07, all at
 * the next idle, in WaterOilConvUtil's frame layout. A stop command (COMMAND_START with data 0,
 * or COMMAND_OVER) drops frames not yet sent.
 */
public class FakeInstrument {
    private static final String ADDRESS = "C8:FD:19:4A:00:01";
    private static final String NAME = "Milaka";
    private static final long ADVERT_MS = 500;
    /** Flags, the 16-bit service UUID fb00, the complete local name. */
    private static final byte[] ADVERT = {2, 1, 6, 3, 3, 0x00, (byte) 0xFB,
            7, 9, 'M', 'i', 'l', 'a', 'k', 'a'};

    private final BluetoothAdapter adapter;
    private final BluetoothDevice device;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Object pending = new Object();
    private BluetoothGatt gatt;
    private BluetoothGattCallback app;
    private BluetoothGattCharacteristic results;
    private int reading = 120;
    private int referenceVoltage = WaterOilConvUtil.NORMAL_VOLTAGE;
    private boolean fail;

    private FakeInstrument(BluetoothAdapter adapter) {
        this.adapter = adapter;
        device = adapter.getRemoteDevice(ADDRESS);
        shadowOf(device).setName(NAME);
        shadowOf(device).setGattConnectionInterceptor(this::attach);
    }

    /** Installs the instrument on the host: Bluetooth on, BLE feature present, the instrument advertising, and the app's BluetoothLeService wired for bindService (Robolectric does not create bound services by itself). */
    public static FakeInstrument install(Application app) {
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        FakeInstrument instrument = new FakeInstrument(adapter);
        BluetoothLeService service = Robolectric.buildService(BluetoothLeService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, BluetoothLeService.class),
                service.onBind(new Intent(app, BluetoothLeService.class)));
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        instrument.air.post(instrument::advertise);
        return instrument;
    }

    public String address() {
        return ADDRESS;
    }

    /** The next result frame carries this reading and reference voltage (mV). Kept for later ones too. */
    public void setReading(int reading, int referenceVoltage) {
        this.reading = reading;
        this.referenceVoltage = referenceVoltage;
    }

    /** When true, the next start command is answered with FAIL (and every one after, until set false). */
    public void setFail(boolean fail) {
        this.fail = fail;
    }

    private void advertise() {
        for (BluetoothAdapter.LeScanCallback scan : new ArrayList<>(shadowOf(adapter).getLeScanCallbacks())) {
            scan.onLeScan(device, -50, ADVERT);
        }
        air.postDelayed(this::advertise, ADVERT_MS);
    }

    /** A central called connectGatt: offer the GATT table and bring the link up at the next idle. */
    private void attach(BluetoothGatt newGatt) {
        BluetoothGattService service = new BluetoothGattService(SampleGattAttributes.UUID_FINDER_SERVER,
                BluetoothGattService.SERVICE_TYPE_PRIMARY);
        service.addCharacteristic(characteristic(SampleGattAttributes.UUID_KEYSTATE,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE));
        service.addCharacteristic(characteristic(SampleGattAttributes.UUID_TESTONE,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE));
        BluetoothGattCharacteristic fb07 = characteristic(SampleGattAttributes.UUID_TESTWO,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_READ);
        service.addCharacteristic(fb07);
        ShadowBluetoothGatt link = shadowOf(newGatt);
        link.addDiscoverableService(service);
        for (BluetoothGattCharacteristic c : service.getCharacteristics()) {
            if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0) {
                link.allowCharacteristicNotification(c);
            }
        }
        gatt = newGatt;
        results = fb07;
        app = link.getGattCallback();
        link.setGattCallback(new Tap(app));
        air.post(() -> link.notifyConnection(ADDRESS));
    }

    private static BluetoothGattCharacteristic characteristic(UUID uuid, int properties) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid, properties,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        c.addDescriptor(new BluetoothGattDescriptor(SampleGattAttributes.NOTIFY,
                BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
        return c;
    }

    /** A command written by the app. */
    private void received(byte[] command) {
        int[] res = new int[3];
        if (command == null || command.length < 6 || command[2] < 1 || command.length < command[2] + 6
                || WaterOilConvUtil.ParseCommand(command, res) != WaterOilConvUtil.SUCCESS) {
            return;
        }
        boolean start = res[0] == WaterOilConvUtil.COMMAND_START && (command[2] < 2 || command[4] != 0);
        air.removeCallbacksAndMessages(pending);
        if (!start) {
            return;
        }
        send(frame(WaterOilConvUtil.COMMAND_START));
        send(frame(WaterOilConvUtil.COMMAND_TESTING, reading, reading >> 8));
        send(fail ? frame(WaterOilConvUtil.COMMAND_FAIL)
                : frame(WaterOilConvUtil.COMMAND_OVER, reading, reading >> 8, referenceVoltage, referenceVoltage >> 8));
    }

    private static byte[] frame(int type, int... payload) {
        byte[] data = new byte[payload.length];
        for (int i = 0; i < payload.length; i++) {
            data[i] = (byte) payload[i];
        }
        byte[] out = new byte[payload.length + 7];
        WaterOilConvUtil.PackageCommand((byte) type, (byte) (payload.length + 1), data, out);
        return out;
    }

    /** Notifies a frame on fb07 at the next idle, if the link is still up and notifications are on. */
    private void send(byte[] frame) {
        BluetoothGatt link = gatt;
        BluetoothGattCharacteristic c = results;
        BluetoothGattCallback callback = app;
        air.postAtTime(() -> {
            if (shadowOf(link).isConnected() && Arrays.equals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE,
                    c.getDescriptor(SampleGattAttributes.NOTIFY).getValue())) {
                c.setValue(frame);
                callback.onCharacteristicChanged(link, c, frame);
            }
        }, pending, SystemClock.uptimeMillis());
    }

    /** Hands every callback on to the app's, and takes the writes to fb05/fb06 as commands. */
    private class Tap extends BluetoothGattCallback {
        private final BluetoothGattCallback to;

        Tap(BluetoothGattCallback to) {
            this.to = to;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            to.onConnectionStateChange(g, status, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            to.onServicesDiscovered(g, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor d, int status) {
            to.onDescriptorWrite(g, d, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int status) {
            to.onCharacteristicRead(g, c, value, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            if (!SampleGattAttributes.UUID_TESTWO.equals(c.getUuid())) {
                received(c.getValue());
            }
            to.onCharacteristicWrite(g, c, status);
        }
    }
}
