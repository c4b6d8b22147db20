package com.zxy.studentapp;

import org.apache.cordova.PluginEntry;
import org.junit.Test;

// The start command (README): starts MainActivity in its host and prints what it loaded.
public class StartApp extends AppTestBase {

    @Test
    public void start() {
        MainActivity activity = startApp().get();
        System.out.println("MainActivity loaded: " + loadedUrl(activity));
        // Lists every registered plug-in as its service name and class.
        for (PluginEntry entry : appView(activity).getPluginManager().getPluginEntries()) {
            System.out.println("plug-in: " + entry.service + " -> " + entry.pluginClass);
        }
    }
}
