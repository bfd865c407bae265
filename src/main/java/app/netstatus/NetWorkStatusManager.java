/*
 * Tracks whether the device has a network and passes changes to registered listeners as the
 * strings "notnet", "mobile" or "wifi". register reads the current connection and subscribes a
 * private receiver to NetworkType change events; repeat calls are ignored. The receiver maps each
 * network type to one of those strings and calls notifyStatus on the singleton. notifyStatus
 * updates connected and calls every listener.
 */
package app.netstatus;

import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.xmutil.INetworkChangeListener;
import com.ximalaya.ting.android.xmutil.Logger;
import com.ximalaya.ting.android.xmutil.NetworkType;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 网络状态管理器
 */
public class NetWorkStatusManager {

    private volatile boolean registered = false;
    /**
     * Starts true and is overwritten by register and by each notifyStatus; only "notnet" makes it
     * false.
     */
    private boolean connected = true;

    private final INetworkChangeListener networkListener = new NetworkChangeReceiver();

    /**
     * Copy-on-write, so notifyStatus can iterate while listeners are added or removed, including
     * from inside a callback.
     */
    private List<NetworkStatusListener> listeners;

    private NetWorkStatusManager() {
        this.listeners = new CopyOnWriteArrayList<>();
    }

    public static NetWorkStatusManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 获取当前网络类型
     */
    public static String getNetworkTypeName(Context context) {
        if (context == null) {
            return "notnet";
        }
        String type = "notnet";
        NetworkType.NetWorkType netWorkType = NetworkType.getNetWorkType(context);
        // A null or invalid type stays "notnet". Wi-Fi gives "wifi", and any other valid type,
        // such as 4G, gives "mobile".
        if (netWorkType != null && netWorkType != NetworkType.NetWorkType.NETWORKTYPE_INVALID) {
            if (netWorkType != NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
                type = "mobile";
            } else if (netWorkType == NetworkType.NetWorkType.NETWORKTYPE_WIFI) {
                type = "wifi";
            }
        }
        return type;
    }

    public void addListener(NetworkStatusListener listener) {
        // Duplicates are skipped so a listener added twice is still notified once per change.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(NetworkStatusListener listener) {
        listeners.remove(listener);
    }

    public void notifyStatus(String network) {
        Logger.i("NetWorkStatusManager", " net status " + network);
        connected = !"notnet".equals(network);
        for (NetworkStatusListener listener : listeners) {
            listener.onStatusChanged(network);
        }
    }

    public synchronized void register(Context context) {
        // The flag makes later calls no-ops, so the receiver is added to NetworkType only once.
        if (!registered) {
            registered = true;
            connected = NetworkType.isConnectTONetWork(context);
            // 注册网络监听
            NetworkType.addNetworkChangeListener(networkListener);
        }
    }

    public interface NetworkStatusListener {
        void onStatusChanged(String network);
    }

    private static class NetworkChangeReceiver implements INetworkChangeListener {

        @Override
        public void onNetworkChanged(Context context, Intent intent,
                                     NetworkType.NetWorkType netWorkType, int reason) {
            if (netWorkType == null) {
                return;
            }
            switch (netWorkType) {
                case NETWORKTYPE_INVALID:
                    NetWorkStatusManager.getInstance().notifyStatus("notnet");
                    break;
                case NETWORKTYPE_2G:
                case NETWORKTYPE_3G:
                case NETWORKTYPE_4G:
                case NETWORKTYPE_5G:
                case NETWORKTYPE_WAP:
                    NetWorkStatusManager.getInstance().notifyStatus("mobile");
                    break;
                case NETWORKTYPE_WIFI:
                    NetWorkStatusManager.getInstance().notifyStatus("wifi");
                    break;
                // Any type not listed produces no notification, so listeners keep the last status
                // they received.
                default:
                    break;
            }
        }
    }

    private static class InstanceHolder {
        /**
         * Created when InstanceHolder is first loaded, which the JVM does once and thread-safely
         * on the first getInstance call.
         */
        private static NetWorkStatusManager instance = new NetWorkStatusManager();

        public static NetWorkStatusManager getInstance() {
            return instance;
        }
    }
}
