package com.alritec.commonlib.utils;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BroadcastReciverManager {
    private final Map<Activity, List<BroadcastReceiver>> receivers = new HashMap<>();

    private BroadcastReciverManager() {
    }

    public static BroadcastReciverManager getInstance() {
        return SingleTon.manager;
    }

    public synchronized void register(String action, Activity activity, ReceiveCallback callback) {
        BroadcastReceiver receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                callback.onReceive(context, intent);
            }
        };
        activity.registerReceiver(receiver, new IntentFilter(action));
        List<BroadcastReceiver> list = receivers.get(activity);
        if (list == null) {
            list = new ArrayList<>();
            receivers.put(activity, list);
        }
        list.add(receiver);
    }

    public synchronized void unregisterAll(Activity activity) {
        List<BroadcastReceiver> list = receivers.remove(activity);
        if (list != null) {
            for (BroadcastReceiver receiver : list) {
                activity.unregisterReceiver(receiver);
            }
        }
    }

    public interface ReceiveCallback {
        void onReceive(Context context, Intent intent);
    }

    private static class SingleTon {
        private static BroadcastReciverManager manager = new BroadcastReciverManager();
    }
}
