/*
 * Runs one process-wide store that serves Android SharedPreferences values and LitePal tables
 * through a single shared instance. The tables are cached in memory and loaded on first use. Table
 * access goes through three pieces: a set of registered model classes, one ReentrantLock per class
 * built by init, and a ConcurrentHashMap of cached lists that loadTable fills the first time a
 * class is touched. Callers receive the live cached List objects, so lookups, cache edits and disk
 * writes made here all work on one copy per table. init must run before any table call; without it
 * the table methods find no lock and return null or false instead of touching data.
 * clearDeviceSignalInfo walks a chain of related tables to remove a device's signals, and the
 * matcher constants at the end supply the comparison used by the getTableRecord searches.
 */
package com.tordedex.beecom.db;

import android.content.Context;
import android.content.SharedPreferences;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.litepal.crud.DataSupport;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 数据模型,提供基于SharedPerferences和LitePal的存储方式
 */
public class BeecomDataBase {
    private static final String MODULE_NAME = "BeecomDataBase";
    private static final Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Server address that init writes into a new ServerTable record when neither the database nor
     * the cache holds any server record.
     */
    public static final String BEECOM_OFFICIAL_SERVER = "official.hub.example";

    public static final String BEECOM_NOTICE_DATE = "BEECOM_NOTICE_DATE";

    /**
     * Single shared instance, created lazily by getInstance and cleared by destroy; the field is
     * static, so every caller shares it until destroy runs.
     */
    private static BeecomDataBase beecomDataBase = null;
    /**
     * Name of the default preferences file opened by init. Every putSP and getSP helper reads and
     * writes only this file, and unregisterSharedPerferences refuses to drop it.
     */
    private static final String TAG_DEFAULT_PERF = "BeecomPerferences";
    /**
     * Registry of every LitePal model class this store will cache. Each table method checks
     * membership first and returns null or false for a class outside it. init builds one lock per
     * entry, so a new model must be added in the static block below before any of its records can
     * be read or written here.
     */
    public static final Set<Class> tableSet = new HashSet<>();

    /**
     * Open preference files keyed by name. The default entry appears only after init;
     * registerSharedPerferences adds the others.
     */
    private Map<String, SharedPreferences> sharedPerferencesMap = new HashMap<>();
    //key:Table.class value:list:Litepal加载的该Table中的所有记录
    private Map<Class, List > tableListMap = new ConcurrentHashMap<>();
    private Map<Class, Map<Integer, TableRecordInterface>> tableMapMap;

    /**
     * One ReentrantLock per registered class, rebuilt by init. Each table method holds its class's
     * lock while it loads, scans or edits that table's cached list. Before init the map is empty,
     * so lookups get null and Objects.requireNonNull throws inside the table methods, which then
     * log and return null or false.
     */
    private Map<Class, Lock> tableLocksMap = new HashMap<>();

    static {
        // Fills the registry once, when the class is loaded. Order does not matter because this is
        // a HashSet, and a class added twice would count only once.
        tableSet.add(UserTable.class);
        tableSet.add(DeviceTable.class);
        tableSet.add(ServerTable.class);
        tableSet.add(SignalTable.class);
        tableSet.add(SignalInfoHbn.class);
        tableSet.add(CustomSignalBooleanInfoHbn.class);
        tableSet.add(CustomSignalEnumInfoHbn.class);
        tableSet.add(CustomEnumLangEntityInfoHbnTableRecord.class);
        tableSet.add(CustomSignalEnumLangInfoHbn.class);
        tableSet.add(CustomSignalFloatInfoHbn.class);
        tableSet.add(CustomGroupLangEntityInfoHbnTableRecord.class);
        tableSet.add(CustomSignalI16InfoHbn.class);
        tableSet.add(CustomSignalI32InfoHbn.class);
        tableSet.add(CustomSignalInfoHbn.class);
        tableSet.add(CustomNameLangEntityInfoHbnTableRecord.class);
        tableSet.add(CustomSignalStringInfoHbn.class);
        tableSet.add(CustomSignalU16InfoHbn.class);
        tableSet.add(CustomSignalU32InfoHbn.class);
        tableSet.add(CustomUnitLangEntityInfoHbn.class);
        tableSet.add(SystemSignalBooleanInfoHbn.class);
        tableSet.add(SystemSignalEnumInfoHbn.class);
        tableSet.add(SystemSignalEnumLangInfoHbn.class);
        tableSet.add(SystemSignalFloatInfoHbn.class);
        tableSet.add(SystemSignalI16InfoHbn.class);
        tableSet.add(SystemSignalI32InfoHbn.class);
        tableSet.add(SystemSignalInfoHbn.class);
        tableSet.add(SystemSignalStringInfoHbn.class);
        tableSet.add(SystemSignalU16InfoHbn.class);
        tableSet.add(SystemSignalU32InfoHbn.class);
        tableSet.add(SignalValueTableU32.class);
        tableSet.add(SignalValueTableU16.class);
        tableSet.add(SignalValueTableI32.class);
        tableSet.add(SignalValueTableI16.class);
        tableSet.add(SignalValueTableEnum.class);
        tableSet.add(SignalValueTableFloat.class);
        tableSet.add(SignalValueTableString.class);
        tableSet.add(SignalValueTableBool.class);
        tableSet.add(SignalValueTableMem.class);
    }

    /**
     * Private, so instances come only from getInstance.
     */
    private BeecomDataBase() {
    }

    /**
     *
     * @return com.tordedex.beecom.db.BeecomDataBase object
     */
    public static BeecomDataBase getInstance() {
        // Returns the same object on every call until destroy clears the field. The first call
        // after that builds a new instance whose caches are empty and which needs init again.
        if (beecomDataBase == null) {
            beecomDataBase = new BeecomDataBase();
        }
        return beecomDataBase;
    }

    /**
     *
     * @param context Context used to open the shared preferences
     */
    public void init(Context context) {
        // Opens the default preferences file in private mode. Calling init again replaces the
        // entry with a newly fetched handle for the same file.
        sharedPerferencesMap.put(TAG_DEFAULT_PERF, context.getSharedPreferences(TAG_DEFAULT_PERF, Context.MODE_PRIVATE));

        // The locks are created here rather than in the constructor. They must exist before the
        // ServerTable read just below, because getTableRecordList needs the lock of the class it
        // loads.
        tableLocksMap = new HashMap<>();
        for (Class tableClass : tableSet) {
            tableLocksMap.put(tableClass, new ReentrantLock());
        }

        // First read of ServerTable, which loads all its rows from LitePal into the cache.
        List<ServerTable> serverTables = getTableRecordList(ServerTable.class);
        // When no server record exists, a default record pointing at BEECOM_OFFICIAL_SERVER is
        // appended to the cached list only; nothing in this method writes it to the database.
        if (serverTables.isEmpty()) {
            ServerTable serverTable = new ServerTable();
            serverTable.setServerIp(BEECOM_OFFICIAL_SERVER);
            serverTables.add(serverTable);
        }
    }

    public SharedPreferences getSharedPerferences() {
        // Handle of the default file, or null if init has not run.
        return sharedPerferencesMap.get(TAG_DEFAULT_PERF);
    }

    public SharedPreferences getSharedPerferences(String name) {
        // Handle registered under the given name, or null if that name was never registered or was
        // unregistered.
        return sharedPerferencesMap.get(name);
    }

    /**
     * Writes through an editor with apply, which updates the in-memory values at once and commits
     * to disk in the background. Before init there is no default file, and the value is dropped
     * without error. The other put helpers below follow the same pattern.
     */
    public void putSPString(String key, String value) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putString(key, value).apply();
        }
    }

    /**
     * Falls back to defValue both when the key is absent and when init has not run.
     */
    public String getSPString(String key, String defValue) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getString(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Stores an int in the default file; reading it back with a getter for another type, such as
     * getSPString, makes SharedPreferences throw ClassCastException.
     */
    public void putSPInt(String key, int value) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putInt(key, value).apply();
        }
    }

    /**
     * A key stored with another type makes getInt throw ClassCastException, which is not caught
     * here.
     */
    public int getSPInt(String key, int defValue) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getInt(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Float counterpart of putSPInt, with the same one-type-per-key rule.
     */
    public void putSPFloat(String key, float value) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putFloat(key, value).apply();
        }
    }

    /**
     * Returns defValue before init; a key holding a non-float value throws ClassCastException from
     * getFloat.
     */
    public float getSPFloat(String key, float defValue) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getFloat(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Long counterpart; putting an int under a key and reading it with getSPLong does not convert,
     * it throws.
     */
    public void putSPLong(String key, long value) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putLong(key, value).apply();
        }
    }

    /**
     * Returns defValue before init or when the key is absent.
     */
    public long getSPLong(String key, long defValue) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getLong(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * The given set is passed straight to the editor; it is not copied here.
     */
    public void putSPStringSet(String key, Set<String> values) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putStringSet(key, values).apply();
        }
    }

    /**
     * Returns the defValues object itself, not a copy, when nothing is stored or init has not run.
     */
    public Set<String> getSPStringSet(String key, Set<String> defValues) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getStringSet(key, defValues);
        } else {
            return defValues;
        }
    }

    /**
     * Boolean counterpart of the put helpers; a no-op before init.
     */
    public void putSPBoolean(String key, boolean value) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().putBoolean(key, value).apply();
        }
    }

    /**
     * Returns defValue before init or when the key is absent.
     */
    public boolean getSPBoolean(String key, boolean defValue) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            return sp.getBoolean(key, defValue);
        } else {
            return defValue;
        }
    }

    /**
     * Removes one key from the default file through apply; a missing key or missing init leaves
     * nothing to do.
     */
    public void removeSPItem(String key) {
        SharedPreferences sp = sharedPerferencesMap.get(TAG_DEFAULT_PERF);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    /**
     * Opens a file only the first time a name is seen. Later calls return the cached handle and
     * ignore the new context.
     */
    public SharedPreferences registerSharedPerferences(String name, Context context) {
        if (!sharedPerferencesMap.containsKey(name)) {
            sharedPerferencesMap.put(name, context.getSharedPreferences(name, Context.MODE_PRIVATE));
        }
        return sharedPerferencesMap.get(name);
    }

    public void unregisterSharedPerferences(String name) {
        // The default file always stays registered, since every SP helper depends on it.
        if (TAG_DEFAULT_PERF.equals(name)) {
            return;
        }
        if (sharedPerferencesMap.containsKey(name)) {
            // Only forgets the handle; the file and its values stay on disk, and registering the
            // name again reopens them.
            sharedPerferencesMap.remove(name);
        }
    }

    public void destroy() {
        // Only drops the static reference. Caches, locks and preference handles belong to the old
        // object and are left as they are, so code still holding that object keeps working on it.
        beecomDataBase = null;
    }

    /**
     * Returns the live cached list, not a copy, so callers that add or remove entries change what
     * every later lookup sees. Gives null for an unregistered class. Before init it also gives
     * null: the missing lock throws in both the try and the finally, and the outer catch logs it.
     */
    public List getTableRecordList(Class com_table_class) {
        List table_record_list = null;
        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                // The first access loads the whole table from LitePal. Later accesses reuse the
                // cached list, so rows written to the database by other means are not seen by this
                // instance.
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                table_record_list = tableListMap.get(com_table_class);
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record_list;
    }

    /**
     * Removes a device's signal rows and the rows that depend on them, both from LitePal through
     * delete and from the cached lists, in a fixed order. The order is: signal rows, system signal
     * rows, their typed detail rows and system enum language rows; then custom signal rows, their
     * name, group and unit language rows, typed detail rows, enum language rows and enum language
     * entities. Each step collects the ids the next step matches on, so the steps cannot be
     * reordered freely. Each table's lock is held only during its own step, so no two locks are
     * held at once.
     */
    public void clearDeviceSignalInfo(long deviceId) {
        // Row ids of the device's SignalInfoHbn records. Later steps match these against the
        // signalId fields of system and custom signal rows.
        List<Integer> cleaningSignalIdList = new ArrayList<>();
        // Value type of each collected row whose signalId is a known system signal, keyed by
        // SignalInfoHbn row id.
        Map<Integer, Byte> signalId2ValTypeMap = new HashMap<>();
        // Value type keyed by the row id of a system or custom info record. It drives the typed
        // detail deletions and is cleared and reused for the custom pass.
        Map<Integer, Integer> hbnId2ValTypeMap = new HashMap<>();
        // Fetched before the try, so an exception from the system signal table reaches the caller
        // instead of being logged.
        Map<Integer, SignalInfo> sysId2SigMap = SystemSignalTable.getInstance().
                getSysSigMap().getSysSigId2SignalInfoMap();

        try {
            Lock lock = tableLocksMap.get(SignalInfoHbn.class);
            try {
                Objects.requireNonNull(lock).lock();
                // Same load-on-first-access step as getTableRecordList, done inline under the lock
                // already held.
                if (!tableListMap.containsKey(SignalInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(SignalInfoHbn.class);
                    tableListMap.put(SignalInfoHbn.class, table_record_list_tmp);
                }

                List<SignalInfoHbn> signalInfoHbnList = tableListMap.get(SignalInfoHbn.class);
                if (signalInfoHbnList != null) {
                    // An explicit iterator is needed because rows are removed while walking;
                    // removing through the list itself would make the next call to next throw
                    // ConcurrentModificationException.
                    Iterator signalInfoHbnListIterator = signalInfoHbnList.iterator();
                    while (signalInfoHbnListIterator.hasNext()) {
                        SignalInfoHbn curSigInfo = (SignalInfoHbn) signalInfoHbnListIterator.next();
                        // Worked case: deviceId 7 with rows id 10 (signalId 3) and id 11 (signalId
                        // 9), where only 3 is in sysId2SigMap with type 4. This leaves
                        // cleaningSignalIdList = [10, 11] and signalId2ValTypeMap = {10: 4}.
                        if (curSigInfo.getDeviceId() == deviceId) {
                            cleaningSignalIdList.add(curSigInfo.getId());
                            // Only signals known to the system signal table get a value type. The
                            // others are still deleted and still take part in the later matching,
                            // but they have no entry in signalId2ValTypeMap.
                            if (sysId2SigMap.containsKey(curSigInfo.getSignalId())) {
                                SignalInfo sysSigInfo = sysId2SigMap.get(curSigInfo.getSignalId());
                                if (sysSigInfo != null) {
                                    signalId2ValTypeMap.put(curSigInfo.getId(), sysSigInfo.getValType());
                                }
                            }
                            // delete removes the database row, and the iterator removal keeps the
                            // cached list in step with it. Both are needed, or later lookups would
                            // still return the deleted record.
                            curSigInfo.delete();
                            signalInfoHbnListIterator.remove();
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            //clearing system signal-related data
            lock = tableLocksMap.get(SystemSignalInfoHbn.class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(SystemSignalInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(SystemSignalInfoHbn.class);
                    tableListMap.put(SystemSignalInfoHbn.class, table_record_list_tmp);
                }

                List<SystemSignalInfoHbn> sysSigInfoHbnList = tableListMap.get(SystemSignalInfoHbn.class);
                if (sysSigInfoHbnList != null) {
                    // Each collected id triggers a full pass over the list with no break, so every
                    // system row whose signalId matches is removed. With n ids and m rows, this
                    // costs n times m comparisons.
                    int len = cleaningSignalIdList.size();
                    for (int i = 0; i < len; i++) {
                        Iterator sysSigInfoHbnListIter = sysSigInfoHbnList.iterator();
                        while (sysSigInfoHbnListIter.hasNext()) {
                            SystemSignalInfoHbn sysSigInfoHbn = (SystemSignalInfoHbn) sysSigInfoHbnListIter.next();
                            if (sysSigInfoHbn.getSignalId() == cleaningSignalIdList.get(i)) {
                                int sysSigId = sysSigInfoHbn.getId();
                                // The lookup key is the collected SignalInfoHbn row id, the same
                                // key used when the map was filled. In the example, id 10 gives
                                // type 4 and id 11 gives null.
                                Byte sysSigValType = signalId2ValTypeMap.get(cleaningSignalIdList.get(i));
                                // Maps each deleted SystemSignalInfoHbn row id to its value type.
                                // The switch below uses this to find the typed detail table. A
                                // signal without a value type has no detail table to clear.
                                if (sysSigValType != null)
                                    hbnId2ValTypeMap.put(sysSigId, (int) sysSigValType);
                                // The row goes from the database and the cache together, as in the
                                // step above.
                                sysSigInfoHbn.delete();
                                sysSigInfoHbnListIter.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            // Each entry deletes at most one row, from the detail table chosen by its type,
            // because every case breaks after its first match. A type outside 0 to 7 matches no
            // case and deletes nothing.
            Iterator hbnId2ValTypeMapIter = hbnId2ValTypeMap.entrySet().iterator();
            // Ids of the SystemSignalEnumInfoHbn rows deleted in case 4; the enum language step
            // below deletes the rows that point at them.
            List<Integer> deletingEnumIdList = new ArrayList<>();
            while (hbnId2ValTypeMapIter.hasNext()) {
                Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) hbnId2ValTypeMapIter.next();

                switch (entry.getValue()) {
                    // Type 0 selects the U32 detail table. Cases 1 to 7 repeat the same pattern
                    // for the U16, I32, I16, enum, float, string and boolean tables, each matching
                    // getSystemSignalId against the entry key.
                    case 0: {
                        lock = tableLocksMap.get(SystemSignalU32InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalU32InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalU32InfoHbn.class);
                                tableListMap.put(SystemSignalU32InfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalU32InfoHbn> u32InfoHbnList = tableListMap.get(SystemSignalU32InfoHbn.class);
                            if (u32InfoHbnList != null) {
                                Iterator u32InfoHbnListIterator = u32InfoHbnList.iterator();
                                while (u32InfoHbnListIterator.hasNext()) {
                                    SystemSignalU32InfoHbn u32InfoHbn = (SystemSignalU32InfoHbn) u32InfoHbnListIterator.next();
                                    // The entry key is the SystemSignalInfoHbn row id stored in
                                    // the previous step, so the detail row is found through its
                                    // system signal id.
                                    if (u32InfoHbn.getSystemSignalId() == entry.getKey()) {
                                        u32InfoHbn.delete();
                                        u32InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        // Without this break, control would fall through into case 1 and scan the
                        // U16 table as well; every case ends the same way.
                        break;
                    }

                    case 1: {
                        lock = tableLocksMap.get(SystemSignalU16InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalU16InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalU16InfoHbn.class);
                                tableListMap.put(SystemSignalU16InfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalU16InfoHbn> u16InfoHbnList = tableListMap.get(SystemSignalU16InfoHbn.class);
                            if (u16InfoHbnList != null) {
                                Iterator u16InfoHbnListIterator = u16InfoHbnList.iterator();
                                while (u16InfoHbnListIterator.hasNext()) {
                                    SystemSignalU16InfoHbn u16InfoHbn = (SystemSignalU16InfoHbn) u16InfoHbnListIterator.next();
                                    if (u16InfoHbn.getSystemSignalId() == entry.getKey()) {
                                        u16InfoHbn.delete();
                                        u16InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 2: {
                        lock = tableLocksMap.get(SystemSignalI32InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalI32InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalI32InfoHbn.class);
                                tableListMap.put(SystemSignalI32InfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalI32InfoHbn> i32InfoHbnList = tableListMap.get(SystemSignalI32InfoHbn.class);
                            if (i32InfoHbnList != null) {
                                Iterator i32InfoHbnListIterator = i32InfoHbnList.iterator();
                                while (i32InfoHbnListIterator.hasNext()) {
                                    SystemSignalI32InfoHbn i32InfoHbn = (SystemSignalI32InfoHbn) i32InfoHbnListIterator.next();
                                    if (i32InfoHbn.getSystemSignalId() == entry.getKey()) {
                                        i32InfoHbn.delete();
                                        i32InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 3: {
                        lock = tableLocksMap.get(SystemSignalI16InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalI16InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalI16InfoHbn.class);
                                tableListMap.put(SystemSignalI16InfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalI16InfoHbn> i16InfoHbnList = tableListMap.get(SystemSignalI16InfoHbn.class);
                            if (i16InfoHbnList != null) {
                                Iterator i16InfoHbnListIterator = i16InfoHbnList.iterator();
                                while (i16InfoHbnListIterator.hasNext()) {
                                    SystemSignalI16InfoHbn i16InfoHbn = (SystemSignalI16InfoHbn) i16InfoHbnListIterator.next();
                                    if (i16InfoHbn.getSystemSignalId() == entry.getKey()) {
                                        i16InfoHbn.delete();
                                        i16InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 4: {
                        lock = tableLocksMap.get(SystemSignalEnumInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalEnumInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalEnumInfoHbn.class);
                                tableListMap.put(SystemSignalEnumInfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalEnumInfoHbn> enumInfoHbnList = tableListMap.get(SystemSignalEnumInfoHbn.class);
                            if (enumInfoHbnList != null) {
                                Iterator enumInfoHbnListIterator = enumInfoHbnList.iterator();
                                while (enumInfoHbnListIterator.hasNext()) {
                                    SystemSignalEnumInfoHbn enumInfoHbn = (SystemSignalEnumInfoHbn) enumInfoHbnListIterator.next();
                                    // In the example, the system row mapped to type 4 reaches this
                                    // case, and its enum detail row is removed here.
                                    if (enumInfoHbn.getSystemSignalId() == entry.getKey()) {
                                        // Only this case records the deleted id, because only the
                                        // enum language step below consumes deleted detail ids.
                                        deletingEnumIdList.add(enumInfoHbn.getId());
                                        enumInfoHbn.delete();
                                        enumInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }
                    case 5: {
                        lock = tableLocksMap.get(SystemSignalFloatInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalFloatInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalFloatInfoHbn.class);
                                tableListMap.put(SystemSignalFloatInfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalFloatInfoHbn> floatInfoHbnList = tableListMap.get(SystemSignalFloatInfoHbn.class);
                            if (floatInfoHbnList != null) {
                                Iterator floatInfoHbnListIterator = floatInfoHbnList.iterator();
                                while (floatInfoHbnListIterator.hasNext()) {
                                    SystemSignalFloatInfoHbn floatInfoHbn = (SystemSignalFloatInfoHbn) floatInfoHbnListIterator.next();
                                    if (floatInfoHbn.getSystemSignalId() == entry.getKey()) {
                                        floatInfoHbn.delete();
                                        floatInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 6: {
                        lock = tableLocksMap.get(SystemSignalStringInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalStringInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalStringInfoHbn.class);
                                tableListMap.put(SystemSignalStringInfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalStringInfoHbn> stringInfoHbnList = tableListMap.get(SystemSignalStringInfoHbn.class);
                            if (stringInfoHbnList != null) {
                                Iterator stringInfoHbnListIterator = stringInfoHbnList.iterator();
                                while (stringInfoHbnListIterator.hasNext()) {
                                    SystemSignalStringInfoHbn stringInfoHbn = (SystemSignalStringInfoHbn) stringInfoHbnListIterator.next();
                                    if (stringInfoHbn.getSystemSignalId() == entry.getKey()) {
                                        stringInfoHbn.delete();
                                        stringInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 7:
                    {
                        lock = tableLocksMap.get(SystemSignalBooleanInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(SystemSignalBooleanInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(SystemSignalBooleanInfoHbn.class);
                                tableListMap.put(SystemSignalBooleanInfoHbn.class, table_record_list_tmp);
                            }

                            List<SystemSignalBooleanInfoHbn> boolInfoHbnList = tableListMap.get(SystemSignalBooleanInfoHbn.class);
                            if (boolInfoHbnList != null) {
                                Iterator boolInfoHbnListIterator = boolInfoHbnList.iterator();
                                while (boolInfoHbnListIterator.hasNext()) {
                                    SystemSignalBooleanInfoHbn boolInfoHbn = (SystemSignalBooleanInfoHbn) boolInfoHbnListIterator.next();
                                    if (boolInfoHbn.getSystemSignalId() == entry.getKey()) {
                                        boolInfoHbn.delete();
                                        boolInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }
                }
            }

            // Runs after all typed deletions, so deletingEnumIdList is complete by this point.
            lock = tableLocksMap.get(SystemSignalEnumLangInfoHbn.class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(SystemSignalEnumLangInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(SystemSignalEnumLangInfoHbn.class);
                    tableListMap.put(SystemSignalEnumLangInfoHbn.class, table_record_list_tmp);
                }

                List<SystemSignalEnumLangInfoHbn> enumLangInfoHbnList = tableListMap.get(SystemSignalEnumLangInfoHbn.class);
                if (enumLangInfoHbnList != null) {
                    int len = deletingEnumIdList.size();
                    for(int i = 0; i < len; ++i) {
                        Iterator enumLangInfoHbnListIter = enumLangInfoHbnList.iterator();
                        while (enumLangInfoHbnListIter.hasNext()) {
                            SystemSignalEnumLangInfoHbn langInfoHbn = (SystemSignalEnumLangInfoHbn) enumLangInfoHbnListIter.next();
                            // No break, so every language row pointing at a deleted enum row goes,
                            // not just the first.
                            if (langInfoHbn.getSysSigEnmId() == deletingEnumIdList.get(i)) {
                                langInfoHbn.delete();
                                enumLangInfoHbnListIter.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            //clearing custom signal-related data
            Iterator<Integer> cleaningSignalIdListIter = cleaningSignalIdList.iterator();
            while (cleaningSignalIdListIter.hasNext()) {
                // Ids of 57344 or more are dropped before the custom pass, so only smaller ids are
                // matched against custom signal rows. In the example both 10 and 11 are below it
                // and stay.
                if (cleaningSignalIdListIter.next() >= 57344) {
                    cleaningSignalIdListIter.remove();
                }
            }
            int len;

            // Language ids of deleted custom signals. Only positive ids are collected, so zero or
            // negative ids never reach the language steps.
            List<Integer> cusSigNameIdList = new ArrayList<>();
            List<Integer> cusSigGroupIdList = new ArrayList<>();
            List<Integer> cusSigUnitIdList = new ArrayList<>();
            // Emptied so that the system entries already handled do not trigger custom detail
            // deletions; from here on its keys are CustomSignalInfoHbn row ids.
            hbnId2ValTypeMap.clear();

            lock = tableLocksMap.get(CustomSignalInfoHbn.class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomSignalInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(CustomSignalInfoHbn.class);
                    tableListMap.put(CustomSignalInfoHbn.class, table_record_list_tmp);
                }

                List<CustomSignalInfoHbn> signalInfoHbnList = tableListMap.get(CustomSignalInfoHbn.class);
                if (signalInfoHbnList != null) {
                    len = cleaningSignalIdList.size();
                    for (int i = 0; i < len; ++i) {
                        Iterator signalInfoHbnListIterator = signalInfoHbnList.iterator();
                        while (signalInfoHbnListIterator.hasNext()) {
                            CustomSignalInfoHbn signalInfo = (CustomSignalInfoHbn) signalInfoHbnListIterator.next();
                            // As in the system pass, every matching custom row is removed for each
                            // collected id; there is no break.
                            if (signalInfo.getSignalId() == cleaningSignalIdList.get(i)) {
                                // The value type comes from the custom row itself rather than from
                                // sysId2SigMap, so each matched custom signal gets a detail-table
                                // entry.
                                hbnId2ValTypeMap.put(signalInfo.getId(), signalInfo.getValType());
                                if (signalInfo.getCusSigNameLangId() > 0) {
                                    cusSigNameIdList.add(signalInfo.getCusSigNameLangId());
                                }
                                if (signalInfo.getCusGroupLangId() > 0) {
                                    cusSigGroupIdList.add(signalInfo.getCusGroupLangId());
                                }
                                if (signalInfo.getCusSigUnitLangId() > 0) {
                                    cusSigUnitIdList.add(signalInfo.getCusSigUnitLangId());
                                }
                                // The language ids are read before delete, since the steps below
                                // need them after the row is gone.
                                signalInfo.delete();
                                signalInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            //clearing custom names
            lock = tableLocksMap.get(CustomNameLangEntityInfoHbnTableRecord.class);
            // Deletes name language entities by their own row id. The name, group and unit steps
            // each use only their own list, but all three must follow the custom signal step that
            // fills those lists.
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomNameLangEntityInfoHbnTableRecord.class)) {
                    List table_record_list_tmp = loadTable(CustomNameLangEntityInfoHbnTableRecord.class);
                    tableListMap.put(CustomNameLangEntityInfoHbnTableRecord.class, table_record_list_tmp);
                }

                List<CustomNameLangEntityInfoHbnTableRecord> nameLangEntityInfoHbnList = tableListMap.get(CustomNameLangEntityInfoHbnTableRecord.class);
                if (nameLangEntityInfoHbnList != null) {
                    len = cusSigNameIdList.size();
                    for(int i = 0; i < len; ++i) {
                        Iterator nameLangEntityInfoHbnListIterator = nameLangEntityInfoHbnList.iterator();
                        while (nameLangEntityInfoHbnListIterator.hasNext()) {
                            CustomNameLangEntityInfoHbnTableRecord nameLangEntityInfoHbn =
                                    (CustomNameLangEntityInfoHbnTableRecord) nameLangEntityInfoHbnListIterator.next();
                            if (nameLangEntityInfoHbn.getId() == cusSigNameIdList.get(i)) {
                                nameLangEntityInfoHbn.delete();
                                // No break: if the same id was collected from several signals, the
                                // later passes simply find nothing more to remove.
                                nameLangEntityInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            //clearing group names
            lock = tableLocksMap.get(CustomGroupLangEntityInfoHbnTableRecord.class);
            // Group language entities, handled the same way as the names above.
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomGroupLangEntityInfoHbnTableRecord.class)) {
                    List table_record_list_tmp = loadTable(CustomGroupLangEntityInfoHbnTableRecord.class);
                    tableListMap.put(CustomGroupLangEntityInfoHbnTableRecord.class, table_record_list_tmp);
                }

                List<CustomGroupLangEntityInfoHbnTableRecord> groupLangEntityInfoHbnList = tableListMap.get(CustomGroupLangEntityInfoHbnTableRecord.class);
                if (groupLangEntityInfoHbnList != null) {
                    len = cusSigGroupIdList.size();
                    for(int i = 0; i < len; ++i) {
                        Iterator groupLangEntityInfoHbnListIterator = groupLangEntityInfoHbnList.iterator();
                        while (groupLangEntityInfoHbnListIterator.hasNext()) {
                            CustomGroupLangEntityInfoHbnTableRecord groupLangEntityInfoHbn = (CustomGroupLangEntityInfoHbnTableRecord) groupLangEntityInfoHbnListIterator.next();
                            if (groupLangEntityInfoHbn.getId() == cusSigGroupIdList.get(i)) {
                                groupLangEntityInfoHbn.delete();
                                groupLangEntityInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            //clearing unit names
            lock = tableLocksMap.get(CustomUnitLangEntityInfoHbn.class);
            // Unit language entities, handled the same way; the separate counter len2 keeps len
            // untouched, although nothing between here and its next assignment reads it.
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomUnitLangEntityInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(CustomUnitLangEntityInfoHbn.class);
                    tableListMap.put(CustomUnitLangEntityInfoHbn.class, table_record_list_tmp);
                }

                List<CustomUnitLangEntityInfoHbn> unitLangEntityInfoHbnList = tableListMap.get(CustomUnitLangEntityInfoHbn.class);
                if (unitLangEntityInfoHbnList != null) {
                    int len2 = cusSigUnitIdList.size();
                    for(int j = 0; j < len2; ++j) {
                        Iterator unitLangEntityInfoHbnListIterator = unitLangEntityInfoHbnList.iterator();
                        while (unitLangEntityInfoHbnListIterator.hasNext()) {
                            CustomUnitLangEntityInfoHbn unitLangEntityInfoHbn = (CustomUnitLangEntityInfoHbn) unitLangEntityInfoHbnListIterator.next();
                            if (unitLangEntityInfoHbn.getId() == cusSigUnitIdList.get(j)) {
                                unitLangEntityInfoHbn.delete();
                                unitLangEntityInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            // Cleared so that only enum rows deleted in the custom pass feed the custom enum
            // language step; the system ones were already handled.
            deletingEnumIdList.clear();

            // Second switch, with the same shape as the system one but against the custom detail
            // tables, matched on getCustomSignalId.
            hbnId2ValTypeMapIter = hbnId2ValTypeMap.entrySet().iterator();
            while (hbnId2ValTypeMapIter.hasNext()) {
                Map.Entry<Integer, Integer> entry = (Map.Entry<Integer, Integer>) hbnId2ValTypeMapIter.next();
                switch (entry.getValue()) {
                    case 0: {
                        lock = tableLocksMap.get(CustomSignalU32InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalU32InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalU32InfoHbn.class);
                                tableListMap.put(CustomSignalU32InfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalU32InfoHbn> u32InfoHbnList = tableListMap.get(CustomSignalU32InfoHbn.class);
                            if (u32InfoHbnList != null) {
                                Iterator u32InfoHbnListIterator = u32InfoHbnList.iterator();
                                while (u32InfoHbnListIterator.hasNext()) {
                                    CustomSignalU32InfoHbn u32InfoHbn = (CustomSignalU32InfoHbn) u32InfoHbnListIterator.next();
                                    // The key is the CustomSignalInfoHbn row id stored when the
                                    // custom signal row was deleted.
                                    if (u32InfoHbn.getCustomSignalId() == entry.getKey()) {
                                        u32InfoHbn.delete();
                                        u32InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 1: {
                        lock = tableLocksMap.get(CustomSignalU16InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalU16InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalU16InfoHbn.class);
                                tableListMap.put(CustomSignalU16InfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalU16InfoHbn> u16InfoHbnList = tableListMap.get(CustomSignalU16InfoHbn.class);
                            if (u16InfoHbnList != null) {
                                Iterator u16InfoHbnListIterator = u16InfoHbnList.iterator();
                                while (u16InfoHbnListIterator.hasNext()) {
                                    CustomSignalU16InfoHbn u16InfoHbn = (CustomSignalU16InfoHbn) u16InfoHbnListIterator.next();
                                    if (u16InfoHbn.getCustomSignalId() == entry.getKey()) {
                                        u16InfoHbn.delete();
                                        u16InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 2: {
                        lock = tableLocksMap.get(CustomSignalI32InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalI32InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalI32InfoHbn.class);
                                tableListMap.put(CustomSignalI32InfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalI32InfoHbn> i32InfoHbnList = tableListMap.get(CustomSignalI32InfoHbn.class);
                            if (i32InfoHbnList != null) {
                                Iterator i32InfoHbnListIterator = i32InfoHbnList.iterator();
                                while (i32InfoHbnListIterator.hasNext()) {
                                    CustomSignalI32InfoHbn i32InfoHbn = (CustomSignalI32InfoHbn) i32InfoHbnListIterator.next();
                                    if (i32InfoHbn.getCustomSignalId() == entry.getKey()) {
                                        i32InfoHbn.delete();
                                        i32InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 3: {
                        lock = tableLocksMap.get(CustomSignalI16InfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalI16InfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalI16InfoHbn.class);
                                tableListMap.put(CustomSignalI16InfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalI16InfoHbn> i16InfoHbnList = tableListMap.get(CustomSignalI16InfoHbn.class);
                            if (i16InfoHbnList != null) {
                                Iterator i16InfoHbnListIterator = i16InfoHbnList.iterator();
                                while (i16InfoHbnListIterator.hasNext()) {
                                    CustomSignalI16InfoHbn i16InfoHbn = (CustomSignalI16InfoHbn) i16InfoHbnListIterator.next();
                                    if (i16InfoHbn.getCustomSignalId() == entry.getKey()) {
                                        i16InfoHbn.delete();
                                        i16InfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 4: {
                        lock = tableLocksMap.get(CustomSignalEnumInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalEnumInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalEnumInfoHbn.class);
                                tableListMap.put(CustomSignalEnumInfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalEnumInfoHbn> enumInfoHbnList = tableListMap.get(CustomSignalEnumInfoHbn.class);
                            if (enumInfoHbnList != null) {
                                Iterator enumInfoHbnListIterator = enumInfoHbnList.iterator();
                                while (enumInfoHbnListIterator.hasNext()) {
                                    CustomSignalEnumInfoHbn enumInfoHbn = (CustomSignalEnumInfoHbn) enumInfoHbnListIterator.next();
                                    if (enumInfoHbn.getCustomSignalId() == entry.getKey()) {
                                        // Collected for the custom enum language step below.
                                        deletingEnumIdList.add(enumInfoHbn.getId());
                                        enumInfoHbn.delete();
                                        enumInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }
                    case 5: {
                        lock = tableLocksMap.get(CustomSignalFloatInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalFloatInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalFloatInfoHbn.class);
                                tableListMap.put(CustomSignalFloatInfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalFloatInfoHbn> floatInfoHbnList = tableListMap.get(CustomSignalFloatInfoHbn.class);
                            if (floatInfoHbnList != null) {
                                Iterator floatInfoHbnListIterator = floatInfoHbnList.iterator();
                                while (floatInfoHbnListIterator.hasNext()) {
                                    CustomSignalFloatInfoHbn floatInfoHbn = (CustomSignalFloatInfoHbn) floatInfoHbnListIterator.next();
                                    if (floatInfoHbn.getCustomSignalId() == entry.getKey()) {
                                        floatInfoHbn.delete();
                                        floatInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 6: {
                        lock = tableLocksMap.get(CustomSignalStringInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalStringInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalStringInfoHbn.class);
                                tableListMap.put(CustomSignalStringInfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalStringInfoHbn> stringInfoHbnList = tableListMap.get(CustomSignalStringInfoHbn.class);
                            if (stringInfoHbnList != null) {
                                Iterator stringInfoHbnListIterator = stringInfoHbnList.iterator();
                                while (stringInfoHbnListIterator.hasNext()) {
                                    CustomSignalStringInfoHbn stringInfoHbn = (CustomSignalStringInfoHbn) stringInfoHbnListIterator.next();
                                    if (stringInfoHbn.getCustomSignalId() == entry.getKey()) {
                                        stringInfoHbn.delete();
                                        stringInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }

                    case 7: {
                        lock = tableLocksMap.get(CustomSignalBooleanInfoHbn.class);
                        try {
                            Objects.requireNonNull(lock).lock();
                            if (!tableListMap.containsKey(CustomSignalBooleanInfoHbn.class)) {
                                List table_record_list_tmp = loadTable(CustomSignalBooleanInfoHbn.class);
                                tableListMap.put(CustomSignalBooleanInfoHbn.class, table_record_list_tmp);
                            }

                            List<CustomSignalBooleanInfoHbn> boolInfoHbnList = tableListMap.get(CustomSignalBooleanInfoHbn.class);
                            if (boolInfoHbnList != null) {
                                Iterator boolInfoHbnListIterator = boolInfoHbnList.iterator();
                                while (boolInfoHbnListIterator.hasNext()) {
                                    CustomSignalBooleanInfoHbn boolInfoHbn = (CustomSignalBooleanInfoHbn) boolInfoHbnListIterator.next();
                                    if (boolInfoHbn.getCustomSignalId() == entry.getKey()) {
                                        boolInfoHbn.delete();
                                        boolInfoHbnListIterator.remove();
                                        break;
                                    }
                                }
                            }
                        } finally {
                            Objects.requireNonNull(lock).unlock();
                        }
                        break;
                    }
                }
            }

            // Language entity ids referenced by deleted custom enum language rows, gathered so the
            // final step can delete those entities.
            List<Integer> deletedCustomEnumLangIdList = new ArrayList<>();

            lock = tableLocksMap.get(CustomSignalEnumLangInfoHbn.class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomSignalEnumLangInfoHbn.class)) {
                    List table_record_list_tmp = loadTable(CustomSignalEnumLangInfoHbn.class);
                    tableListMap.put(CustomSignalEnumLangInfoHbn.class, table_record_list_tmp);
                }

                List<CustomSignalEnumLangInfoHbn> enumLangInfoHbnList = tableListMap.get(CustomSignalEnumLangInfoHbn.class);
                if (enumLangInfoHbnList != null) {
                    len = deletingEnumIdList.size();
                    for (int i = 0; i < len; i++){
                        Iterator enumLangInfoHbnListIterator = enumLangInfoHbnList.iterator();
                        while (enumLangInfoHbnListIterator.hasNext()) {
                            CustomSignalEnumLangInfoHbn enumLangInfoHbn = (CustomSignalEnumLangInfoHbn) enumLangInfoHbnListIterator.next();
                            if (enumLangInfoHbn.getCusSigEnmId() == deletingEnumIdList.get(i)) {
                                // The entity id is read before delete so the next step can still
                                // match on it.
                                deletedCustomEnumLangIdList.add(enumLangInfoHbn.getEnumValLangId());
                                enumLangInfoHbn.delete();
                                enumLangInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }

            // Last step: removes each collected enum language entity by its own id. There is no
            // break, so an id collected twice costs only an extra pass.
            lock = tableLocksMap.get(CustomEnumLangEntityInfoHbnTableRecord.class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(CustomEnumLangEntityInfoHbnTableRecord.class)) {
                    List table_record_list_tmp = loadTable(CustomEnumLangEntityInfoHbnTableRecord.class);
                    tableListMap.put(CustomEnumLangEntityInfoHbnTableRecord.class, table_record_list_tmp);
                }

                List<CustomEnumLangEntityInfoHbnTableRecord> enumLangEntityInfoHbnList = tableListMap.get(CustomEnumLangEntityInfoHbnTableRecord.class);
                if (enumLangEntityInfoHbnList != null) {
                    len = deletedCustomEnumLangIdList.size();
                    for (int i = 0; i < len; i++){
                        Iterator enumLangInfoHbnListIterator = enumLangEntityInfoHbnList.iterator();
                        while (enumLangInfoHbnListIterator.hasNext()) {
                            CustomEnumLangEntityInfoHbnTableRecord enumLangEntityInfoHbn = (CustomEnumLangEntityInfoHbnTableRecord) enumLangInfoHbnListIterator.next();
                            if (enumLangEntityInfoHbn.getId() == deletedCustomEnumLangIdList.get(i)) {
                                enumLangEntityInfoHbn.delete();
                                enumLangInfoHbnListIterator.remove();
                            }
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            // Any exception stops the remaining steps. Deletions already done stay in both the
            // database and the cache, because each delete takes effect at once and nothing here
            // undoes it.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
    }

    /**
     * Same as getTableRecordList but typed for signal value tables. The cast is unchecked, so a
     * registered class whose records do not implement SignalValueTableInterface yields a
     * ClassCastException only where a caller reads an element.
     */
    public List<SignalValueTableInterface> getSignalTableRecordList(Class com_table_class) {
        List<SignalValueTableInterface> table_record_list = null;
        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                table_record_list = tableListMap.get(com_table_class);
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record_list;
    }

    /**
     * Linear search of the cached table. The matcher is asked about each record in list order, and
     * the first non-null answer is returned. For example, getTableRecord(SignalTable.class,
     * GET_TABLE_INTERFACE_1_SIGNAL_ID, 5) returns the first cached SignalTable whose getSignalId()
     * is 5.
     */
    public TableRecordInterface getTableRecord(Class com_table_class, GetTableInterface getTableInterface, Object val) {
        TableRecordInterface table_record = null;
        // The null checks run before any lock or load, so a bad argument never causes a table
        // load.
        if (com_table_class == null || getTableInterface == null || val == null) {
            return table_record;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                List<TableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    Iterator tableRecordInterfaceListIterator = tableRecordInterfaceList.iterator();
                    while (tableRecordInterfaceListIterator.hasNext()) {
                        TableRecordInterface tableRecord = (TableRecordInterface) tableRecordInterfaceListIterator.next();
                        // A matcher returns the record itself on a match, so the result is the
                        // cached object; changing it changes the cache.
                        table_record = getTableInterface.getTable(tableRecord, val);
                        if (table_record != null) {
                            break;
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record;
    }

    /**
     * Two-key variant that calls the three-argument getTable. The single-key matchers, whose
     * two-key form returns null, find nothing here.
     */
    public TableRecordInterface getTableRecord(Class com_table_class, GetTableInterface getTableInterface, Object valA, Object valB) {
        TableRecordInterface table_record = null;
        if (com_table_class == null || getTableInterface == null || valA == null || valB == null) {
            return table_record;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                List<TableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    Iterator tableRecordInterfaceListIterator = tableRecordInterfaceList.iterator();
                    while (tableRecordInterfaceListIterator.hasNext()) {
                        TableRecordInterface tableRecord = (TableRecordInterface) tableRecordInterfaceListIterator.next();
                        table_record = getTableInterface.getTable(tableRecord, valA, valB);
                        if (table_record != null) {
                            break;
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record;
    }

    /**
     * Language-table variant of the single-key search. With GET_LANGUAGE_TABLE it returns the
     * first cached record whose custom signal info id equals val.
     */
    public LanguageTableRecordInterface getTableRecord(Class com_table_class, GetLanguageTableInterface getTableInterface, Object val) {
        LanguageTableRecordInterface table_record = null;
        if (com_table_class == null || getTableInterface == null || val == null) {
            return table_record;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                List<LanguageTableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    Iterator tableRecordInterfaceListIterator = tableRecordInterfaceList.iterator();
                    while (tableRecordInterfaceListIterator.hasNext()) {
                        LanguageTableRecordInterface tableRecord = (LanguageTableRecordInterface) tableRecordInterfaceListIterator.next();
                        table_record = getTableInterface.getTable(tableRecord, val);
                        if (table_record != null) {
                            break;
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record;
    }

    /**
     * Finds a language record by its own id. Ids of zero or below return null at once, without
     * loading the table.
     */
    public LanguageTableRecordInterface getLanguageTableRecord(Class com_table_class, int id) {
        LanguageTableRecordInterface table_record = null;
        if (id <= 0) {
            return table_record;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return null;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                List<LanguageTableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    Iterator tableRecordInterfaceListIterator = tableRecordInterfaceList.iterator();
                    while (tableRecordInterfaceListIterator.hasNext()) {
                        LanguageTableRecordInterface tableRecord = (LanguageTableRecordInterface) tableRecordInterfaceListIterator.next();
                        // The first record with that id wins; any later duplicate is never
                        // reached.
                        if (tableRecord.getId() == id) {
                            table_record = tableRecord;
                            break;
                        }
                    }
                }
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return table_record;
    }

    /**
     * Loads every row of the class through LitePal. A failure is logged and replaced by an empty
     * list, which the callers still cache. The table then stays empty in memory and is not retried
     * by this instance. The empty list also keeps the caller's put from throwing, since
     * ConcurrentHashMap rejects null values.
     */
    private List loadTable(Class com_table_class) {
        logger.info("loadTable {}", com_table_class.getName());
        List tableLoaded = null;
        try {
            tableLoaded = DataSupport.findAll(com_table_class);
            logger.info("list {}.size() == {}", com_table_class.getName(), tableLoaded.size());
        } catch (Exception e) {
            Util.bcLogErr(e, logger);
        }

        if (tableLoaded == null) {
            tableLoaded = new ArrayList<>();
        }
        return tableLoaded;
    }

    /**
     * Persists through the record's own saveToDisk, passing it the live cached list to update.
     * Returns false for null, or when the record's class has no cached list yet.
     */
    public boolean saveTableRecord(TableRecordInterface record) {
        if (record == null) {
            return false;
        }

        // A cached list means a registered class, so its table lock exists. The record changes the
        // list under that lock, as the other writers do.
        List table_record_list = tableListMap.get(record.getClass());
        // A table not yet read has no cached list, so the save fails here instead of loading the
        // table.
        if (table_record_list == null) {
            return false;
        }

        Lock lock = tableLocksMap.get(record.getClass());
        lock.lock();
        try {
            return record.saveToDisk(table_record_list);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Same shape as saveTableRecord, delegating to updateToDisk; the table must already be cached.
     */
    public boolean updateTableRecord(TableRecordInterface record) {
        if (record == null) {
            return false;
        }

        List table_record_list = tableListMap.get(record.getClass());
        if (table_record_list == null) {
            return false;
        }

        Lock lock = tableLocksMap.get(record.getClass());
        lock.lock();
        try {
            return record.updateToDisk(table_record_list);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Delegates to the record's removeFromDisk with the cached list. Unlike removeTableRecord, it
     * does not load the table first, so it returns false for a table not yet read.
     */
    public boolean removeFromDisk(TableRecordInterface record) {
        if (record == null) {
            return false;
        }

        List table_record_list = tableListMap.get(record.getClass());
        if (table_record_list == null) {
            return false;
        }

        Lock lock = tableLocksMap.get(record.getClass());
        lock.lock();
        try {
            return record.removeFromDisk(table_record_list);
        } finally {
            lock.unlock();
        }
    }

    /**
     * Cache-only replace: drops the first cached record with the same id, then appends the new one
     * at the end. No database write happens here. With cached ids [1, 2, 3] and a record of id 2,
     * the list becomes [1, 3, 2]. A null record throws at getClass, is logged, and gives false.
     */
    public boolean saveOrUpdateTableRecord(TableRecordInterface record) {
        boolean ret = false;
        try {
            Class com_table_class = record.getClass();
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }

                List<TableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    Iterator tableRecordInterfaceListIterator = tableRecordInterfaceList.iterator();
                    while (tableRecordInterfaceListIterator.hasNext()) {
                        TableRecordInterface cusTable = (TableRecordInterface) tableRecordInterfaceListIterator.next();
                        if (cusTable.getId() == record.getId()) {
                            tableRecordInterfaceListIterator.remove();
                            break;
                        }
                    }
                    // Appended even when no id matched, so an unseen id simply becomes a new
                    // cached entry.
                    tableRecordInterfaceList.add(record);
                }
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return ret;
    }

    /**
     * Appends a new record to the cached list. If remember is true, it also saves the record
     * through LitePal and returns false when that save fails. The record must extend DataSupport
     * or the cast fails.
     */
    private boolean save2TableRecord(TableRecordInterface rwTable, boolean remember) {
        boolean ret = false;
        try {
            Class com_table_class = rwTable.getClass();
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }
                List<TableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                // The record joins the cache before the database save is attempted.
                tableRecordInterfaceList.add(rwTable);

                if (remember) {
                    DataSupport dataSupport = (DataSupport) rwTable;
                    if (!dataSupport.save()) {
                        return false;
                    }
                }
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return ret;
    }

    /**
     * Requires both records to be of exactly the same class; a subclass returns false before any
     * lock is taken. The copy and the optional save run under that class's lock. The cached list
     * is not touched, and only rwTable is saved.
     */
    private boolean update2TableRecord(TableRecordInterface curTable, TableRecordRwInterface rwTable, boolean remember) {
        boolean ret = false;
        if (rwTable == null || curTable == null) {
            return false;
        }

        Class com_table_class = rwTable.getClass();
        if (!com_table_class.equals(curTable.getClass())) {
            return false;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                // Which fields flow where is decided by copy itself; this method only fixes that
                // rwTable is the object saved afterwards.
                rwTable.copy(curTable);

                if (remember) {
                    DataSupport dataSupport = (DataSupport) rwTable;
                    if (!dataSupport.save()) {
                        return false;
                    }
                }
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return ret;
    }

    /**
     * Dispatch: with rwTable present, the call becomes an update of rwTable from curTable;
     * otherwise curTable is appended as a new record. rwTable must implement
     * TableRecordRwInterface; the cast sits outside any try, so a ClassCastException reaches the
     * caller.
     */
    public boolean saveOrUpdateTableRecord(TableRecordInterface curTable, TableRecordInterface rwTable, boolean remember) {
        if (curTable == null) {
            return false;
        }

        if (rwTable != null) {
            return update2TableRecord(curTable, (TableRecordRwInterface) rwTable, remember);
        } else {
            return save2TableRecord(curTable, remember);
        }
    }

    /**
     * Upsert by key: looks up the first record matching val and saves to disk through one of two
     * paths. On a hit, the trace is record.copy(found), then update2TableRecord(record, found),
     * which runs found.copy(record) and saves found. On a miss, record is appended to the cache
     * and saved as new. A null getTableInterface or val makes the lookup return null, so the call
     * takes the insert path.
     */
    public boolean saveOrUpdateTableRecord(TableRecordRwInterface record, Class com_table_class, GetTableInterface getTableInterface, Object val) {
        TableRecordInterface table_record = getTableRecord(com_table_class, getTableInterface, val);
        if (table_record != null) {
            record.copy(table_record);
        }

        return saveOrUpdateTableRecord(record, table_record, true);
    }

    /**
     * Language-table twin of save2TableRecord: appends to the cache, then saves through LitePal
     * when remember is true; the record must extend DataSupport for that cast.
     */
    private boolean save2TableRecord(LanguageTableRecordInterface rwTable, boolean remember) {
        boolean ret = false;
        try {
            Class com_table_class = rwTable.getClass();
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }
                List<LanguageTableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    // loadTable never yields null and the list was just cached, so this check
                    // always passes.
                    tableRecordInterfaceList.add(rwTable);
                }

                if (remember) {
                    DataSupport dataSupport = (DataSupport) rwTable;
                    if (!dataSupport.save()) {
                        return false;
                    }
                }
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }

        return ret;
    }

    /**
     * Language-table twin of update2TableRecord, with the same same-class rule and with rwTable as
     * the only object saved.
     */
    private boolean update2TableRecord(LanguageTableRecordInterface curTable, LanguageTableRecordRwInterface rwTable, boolean remember) {
        boolean ret = false;
        if (rwTable == null || curTable == null) {
            return false;
        }

        Class com_table_class = rwTable.getClass();
        if (!com_table_class.equals(curTable.getClass())) {
            return false;
        }

        try {
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                rwTable.copy(curTable);

                if (remember) {
                    DataSupport dataSupport = (DataSupport) rwTable;
                    if (!dataSupport.save()) {
                        return false;
                    }
                }
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return ret;
    }

    /**
     * Dispatch for language records. rwTable must implement LanguageTableRecordRwInterface, and a
     * failed cast reaches the caller.
     */
    public boolean saveOrUpdateTableRecord(LanguageTableRecordInterface curTable, LanguageTableRecordInterface rwTable, boolean remember) {
        if (curTable == null) {
            return false;
        }

        if (rwTable != null) {
            return update2TableRecord(curTable, (LanguageTableRecordRwInterface) rwTable, remember);
        } else {
            return save2TableRecord(curTable, remember);
        }
    }

    /**
     * Convenience form that never writes to the database: remember is false, so only the cache
     * append or the copy happens.
     */
    public boolean saveOrUpdateTableRecord(TableRecordInterface curTable, TableRecordInterface rwTable) {
        return saveOrUpdateTableRecord(curTable, rwTable, false);
    }

    /**
     * Removes the record from the cache with List.remove, which compares by equals. It then
     * deletes the database row by class and id, whether or not a cached entry was found. A null
     * record throws at getClass, is logged, and gives false.
     */
    public boolean removeTableRecord(TableRecordInterface record) {
        boolean ret = false;
        try {
            Class com_table_class = record.getClass();
            if (!tableSet.contains(com_table_class)) {
                return false;
            }

            Lock lock = tableLocksMap.get(com_table_class);
            try {
                Objects.requireNonNull(lock).lock();
                if (!tableListMap.containsKey(com_table_class)) {
                    List table_record_list_tmp = loadTable(com_table_class);
                    tableListMap.put(com_table_class, table_record_list_tmp);
                }
                List<TableRecordInterface> tableRecordInterfaceList = tableListMap.get(com_table_class);
                if (tableRecordInterfaceList != null) {
                    tableRecordInterfaceList.remove(record);
                }

                // Deleting by id means that a separate object with the same id still removes the
                // stored row.
                DataSupport.delete(com_table_class, record.getId());
                ret = true;
            } finally {
                Objects.requireNonNull(lock).unlock();
            }
        } catch (Exception e) {
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
        return ret;
    }

    /**
     * Writes every cached record of every loaded table back through LitePal save; tables never
     * read are skipped because they have no cached list.
     */
    public void saveAll2Disk() {
        try {
            for (Class com_table_class : tableSet) {
                Lock lock = tableLocksMap.get(com_table_class);
                try {
                    Objects.requireNonNull(lock).lock();
                    List<DataSupport> tableRecordList = tableListMap.get(com_table_class);
                    if (tableRecordList != null) {
                        // Each record must extend DataSupport. A save that throws is logged by the
                        // catch below and ends this table's loop, and the next table still runs.
                        for (DataSupport record : tableRecordList) {
                            record.save();
                        }
                    }
                } catch (Exception e) {
                    LogUtil.logger(logger, LogUtil.ERROR, e);
                } finally {
                    Objects.requireNonNull(lock).unlock();
                }
            }
        } catch (Exception e) {
            // Reached when a lock is missing, as before init: the inner finally throws on the null
            // lock, and the loop stops at that table.
            LogUtil.logger(logger, LogUtil.ERROR, e);
        }
    }

    /**
     * Matcher used by the getTableRecord searches: an implementation returns the given record when
     * it matches the key or keys, and null otherwise. Each constant below implements one form and
     * returns null from the other.
     */
    public interface GetTableInterface {
        TableRecordInterface getTable(TableRecordInterface table, Object val);
        TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB);
    }

    /**
     * Single-key matcher for language records, used by the GetLanguageTableInterface search.
     */
    public interface GetLanguageTableInterface {
        LanguageTableRecordInterface getTable(LanguageTableRecordInterface table, Object val);
    }

    /**
     * Matches on getSignalId. val must be an Integer; any other type throws ClassCastException,
     * which is logged, and the record counts as no match. The whole search then returns null after
     * logging once per cached record.
     */
    public static final GetTableInterface GET_TABLE_INTERFACE_1_SIGNAL_ID = new GetTableInterface() {
        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object val) {
            TableRecordInterface ret = null;
            try {
                if (table.getSignalId() == ((Integer)val).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }

            return ret;
        }

        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB) {
            // There is no second value to compare, so this matcher finds nothing through the
            // two-key search.
            return null;
        }
    };

    /**
     * Matches on getSystemSignalId, with the same Integer rule for val.
     */
    public static final GetTableInterface GET_TABLE_INTERFACE_1_SYSTEM_SIGNAL_ID = new GetTableInterface() {
        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object val) {
            TableRecordInterface ret = null;
            try {
                if (table.getSystemSignalId() == ((Integer)val).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }

            return ret;
        }

        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB) {
            return null;
        }
    };

    /**
     * Matches on getCustomSignalId, with the same Integer rule for val.
     */
    public static final GetTableInterface GET_TABLE_INTERFACE_1_CUSTOM_SIGNAL_ID = new GetTableInterface() {
        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object val) {
            TableRecordInterface ret = null;
            try {
                if (table.getCustomSignalId() == ((Integer)val).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }

            return ret;
        }

        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB) {
            return null;
        }
    };

    /**
     * Two-key matcher: valA must be a Long device id and valB an Integer signal id. Passing 5
     * instead of 5L for valA boxes to Integer, the Long cast fails on every record, and the search
     * returns null.
     */
    public static final GetTableInterface GET_TABLE_INTERFACE_2_DEVICE_ID_SIGNAL_ID = new GetTableInterface() {
        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB) {
            TableRecordInterface ret = null;
            try {
                if (table.getDeviceId() == ((Long)valA).longValue() &&
                        table.getSignalId() == ((Integer)valB).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }

            return ret;
        }

        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object val) {
            return null;
        }
    };

    /**
     * Matches a language record on getCustomSignalInfoId; val must be an Integer, and a failed
     * cast is logged and treated as no match.
     */
    public static final GetLanguageTableInterface GET_LANGUAGE_TABLE = new GetLanguageTableInterface() {
        @Override
        public LanguageTableRecordInterface getTable(LanguageTableRecordInterface table, Object val) {
            LanguageTableRecordInterface ret = null;
            try {
                if (table.getCustomSignalInfoId() == ((Integer)val).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }
            return ret;
        }
    };

    /**
     * Two-key matcher on device id and user id: valA must be a Long and valB an Integer, with the
     * same failure behaviour as the device-and-signal matcher.
     */
    public static final GetTableInterface GET_TABLE_INTERFACE_DEVICE_ID_AND_USER_ID = new GetTableInterface() {
        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object valA, Object valB) {
            TableRecordInterface ret = null;
            try {
                if (table.getDeviceId() == ((Long)valA).longValue() &&
                        table.getUserId() == ((Integer)valB).intValue()) {
                    ret = table;
                }
            } catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }

            return ret;
        }

        @Override
        public TableRecordInterface getTable(TableRecordInterface table, Object val) {
            return null;
        }
    };
}
