/*
 * Holds the console's registrations in static collections, all guarded by the class lock. Entries
 * go in through the register methods, and the screen reads them through getters that return
 * copies, so a later registration does not change a list already being shown. Service and plugin
 * maps keep their insertion order. Check lists and switches are only appended, so registering one
 * again adds a second entry.
 */
package com.ixtafen.lib.console;

import com.ixtafen.lib.console.imp.CheckImp;
import com.ixtafen.lib.console.imp.ServiceImp;
import com.ixtafen.lib.console.imp.SwitchImp;
import com.ixtafen.lib.console.info.PluginInfo;
import com.ixtafen.lib.console.info.SwitchInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * What the SDK parts register for the debug console: services (the five preset rows, or custom
 * rows under any other key), check lists, plugin screens and switches. The console screen reads
 * them back. A key or plugin name registered again replaces the earlier entry.
 */
public class IxtafenConsole {
    /**
     * A key in this list goes to systemServices, keyed for the console's fixed rows. Any other key
     * goes to customServices, which the screen sees only as a list of values.
     */
    public static final List<String> SYSTEM_SERVICES = Arrays.asList("analysis", "ad", "config", "event", "billing");
    private static final Map<String, ServiceImp> systemServices = new LinkedHashMap<>();
    private static final Map<String, ServiceImp> customServices = new LinkedHashMap<>();
    private static final List<CheckImp> checkList = new ArrayList<>();
    private static final Map<String, PluginInfo> plugins = new LinkedHashMap<>();
    private static final List<SwitchInfo> switches = new ArrayList<>();

    /**
     * Registering "ad" twice keeps the first registration's place in the order but holds the
     * second service, because LinkedHashMap keeps the position of a replaced key.
     */
    public static synchronized void registerService(String key, ServiceImp service) {
        (SYSTEM_SERVICES.contains(key) ? systemServices : customServices).put(key, service);
    }

    public static synchronized void registerCheckList(CheckImp check) {
        checkList.add(check);
    }

    public static synchronized void registerPlugin(String name, int iconId, Class<?> activityClass) {
        plugins.put(name, new PluginInfo(name, iconId, activityClass));
    }

    /**
     * Switches are not keyed by name, so the same name registered twice shows two rows.
     */
    public static synchronized void registerSwitch(String name, SwitchImp callback) {
        switches.add(new SwitchInfo(name, callback));
    }

    public static synchronized Map<String, ServiceImp> getAllSystemService() {
        return new LinkedHashMap<>(systemServices);
    }

    public static synchronized List<ServiceImp> getAllCustomService() {
        return new ArrayList<>(customServices.values());
    }

    public static synchronized List<CheckImp> getAllCheckList() {
        return new ArrayList<>(checkList);
    }

    public static synchronized Map<String, PluginInfo> getAllPlugin() {
        return new LinkedHashMap<>(plugins);
    }

    public static synchronized List<SwitchInfo> getAllSwitch() {
        return new ArrayList<>(switches);
    }
}
