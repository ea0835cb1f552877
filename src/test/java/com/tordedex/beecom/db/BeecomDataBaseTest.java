/*
 * Checks how custom and system signal records are written to and removed from the SQLite tables
 * behind BeecomDataBase. Each test initialises LitePal on the test's application, builds a
 * BeecomDataBase through reload, and checks counts and links between tables after reloading again.
 * Signal entries are anonymous BPCustomSignalMapEntry or BPSysSignalCustom objects overriding only
 * the getters a case needs, so the rest fall back to what those types provide. The cases cover
 * saving twice, saving when the parent signal table is gone, and clearDeviceSignalInfo removing
 * every row a device's signals own.
 */
package com.tordedex.beecom.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.tordedex.bplib.BPCustomSignalMapEntry;
import com.tordedex.bplib.BPSysSignalCustom;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Records saved through BeecomDataBase land in SQLite: each check reloads the tables after
 * dropping the cache (a new BeecomDataBase instance).
 */
@RunWith(RobolectricTestRunner.class)
public class BeecomDataBaseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Replaced by each reload and destroyed in tearDown, so the next test starts from a new
     * instance.
     */
    private BeecomDataBase db;

    @Before
    public void setUp() {
        // LitePal must be initialised before BeecomDataBase reads any table.
        LitePal.initialize(app);
        reload();
    }

    @After
    public void tearDown() {
        db.destroy();
    }

    /**
     * Destroying the current instance first makes getInstance build a new one whose lists come
     * from SQLite rather than the old cache; init binds it to the application.
     */
    private void reload() {
        if (db != null) {
            db.destroy();
        }
        db = BeecomDataBase.getInstance();
        db.init(app);
    }

    /**
     * Entry for signal id 3 with limits 0 to 100, default 7 and one name and one unit text; two
     * calls differ only in the name.
     */
    private BPCustomSignalMapEntry u16Entry(final String englishName) {
        return new BPCustomSignalMapEntry() {
            @Override public int getSignalId() { return 3; }
            @Override public boolean isDisplay() { return true; }
            @Override public Map<Integer, String> getCustomSignalNameLangMap() { return Collections.singletonMap(6, englishName); }
            @Override public Map<Integer, String> getCustomSignalUnitLangMap() { return Collections.singletonMap(6, "bar"); }
            @Override public Object getMinValue() { return 0; }
            @Override public Object getMaxValue() { return 100; }
            @Override public Object getDefValue() { return 7; }
        };
    }

    @Test
    public void customSignalSavedUpdatedAndCleared() {
        // A positive id shows the row was inserted, not just built.
        TableRecordInterface first = CustomSignalU16InfoHbn.saveNew2Disk(u16Entry("Pressure"), 9L);
        assertNotNull(first);
        assertTrue(first.getId() > 0);
        // Saving the same signal id for device 9 again must update rather than add, as the counts
        // below check.
        assertNotNull(CustomSignalU16InfoHbn.saveNew2Disk(u16Entry("Level"), 9L));

        reload();
        List<SignalInfoHbn> signals = db.getTableRecordList(SignalInfoHbn.class);
        List<CustomSignalInfoHbn> customs = db.getTableRecordList(CustomSignalInfoHbn.class);
        List<CustomSignalU16InfoHbn> u16s = db.getTableRecordList(CustomSignalU16InfoHbn.class);
        // Two saves leave one row in each of the four tables, so the second save reused the first
        // one's rows.
        assertEquals(1, signals.size());
        assertEquals(1, customs.size());
        assertEquals(1, u16s.size());
        assertEquals(1, db.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class).size());
        CustomSignalInfoHbn custom = customs.get(0);
        assertEquals(signals.get(0).getId(), custom.getSignalId());
        // The U16 save records value type 1.
        assertEquals(1, custom.getValType());
        // The U16 row points at the custom row, which in turn points at the signal row.
        assertEquals(custom.getId(), u16s.get(0).getCustomSignalId());
        assertEquals(Integer.valueOf(7), u16s.get(0).getDefVal());
        // The name holds the second save's text, so the update overwrote the language row rather
        // than adding one.
        assertEquals("Level", db.getLanguageTableRecord(CustomNameLangEntityInfoHbnTableRecord.class,
                custom.getCusSigNameLangId()).getEnglish());
        assertEquals("bar", db.getLanguageTableRecord(CustomUnitLangEntityInfoHbn.class,
                custom.getCusSigUnitLangId()).getEnglish());

        // Clearing device 9 must also remove the language rows, which are reached only through the
        // custom row's ids.
        db.clearDeviceSignalInfo(9L);
        reload();
        assertEquals(0, db.getTableRecordList(SignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomSignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomSignalU16InfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class).size());
        assertEquals(0, db.getTableRecordList(CustomUnitLangEntityInfoHbn.class).size());
    }

    /**
     * Signal id 4 with two enum keys, 0 and 1, each with one label; only key 1's label varies
     * between calls.
     */
    private BPCustomSignalMapEntry enumEntry(final String englishOn) {
        final Map<Integer, Map<Integer, String>> labels = new HashMap<>();
        labels.put(0, Collections.singletonMap(6, "Off"));
        labels.put(1, Collections.singletonMap(6, englishOn));
        return new BPCustomSignalMapEntry() {
            @Override public int getSignalId() { return 4; }
            @Override public Map<Integer, Map<Integer, String>> getCustomSignalEnumLangMap() { return labels; }
            @Override public Object getDefValue() { return 0; }
        };
    }

    @Test
    public void customEnumSignalSavedAgainKeepsOneLabelPerKey() {
        // Saved twice for device 9 with a changed label for key 1.
        assertNotNull(CustomSignalEnumInfoHbn.saveNew2Disk(enumEntry("On"), 9L));
        assertNotNull(CustomSignalEnumInfoHbn.saveNew2Disk(enumEntry("Running"), 9L));

        reload();
        List<CustomSignalEnumLangInfoHbn> labels = db.getTableRecordList(CustomSignalEnumLangInfoHbn.class);
        // Two labels and two language rows, not four: the second save rewrote them per key.
        assertEquals(2, labels.size());
        assertEquals(2, db.getTableRecordList(CustomEnumLangEntityInfoHbnTableRecord.class).size());
        // Row order is not relied on; the row for key 1 is picked by its key.
        CustomSignalEnumLangInfoHbn on = labels.get(0).getEnumKey() == 1 ? labels.get(0) : labels.get(1);
        assertEquals("Running", db.getLanguageTableRecord(CustomEnumLangEntityInfoHbnTableRecord.class,
                on.getEnumValLangId()).getEnglish());
    }

    @Test
    public void customSignalNotSavedWhenItsSignalRowIsNot() {
        db.getTableRecordList(SignalInfoHbn.class);
        // With the signal table dropped, writing the SignalInfoHbn row fails, which is the case
        // under test.
        LitePal.getDatabase().execSQL("DROP TABLE SignalInfoHbn");
        BPCustomSignalMapEntry u32Entry = new BPCustomSignalMapEntry() {
            @Override public int getSignalId() { return 3; }
            @Override public Object getMinValue() { return 0L; }
            @Override public Object getMaxValue() { return 100L; }
            @Override public Object getDefValue() { return 7L; }
        };

        // null shows the save stops at the failed signal row, and the reload finds no custom or
        // U32 row left behind.
        assertNull(CustomSignalU32InfoHbn.saveNew2Disk(u32Entry, 9L));
        reload();
        assertEquals(0, db.getTableRecordList(CustomSignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomSignalU32InfoHbn.class).size());
    }

    @Test
    public void systemSignalsCustomisedOnceWithTheirStatisticsFlag() {
        SignalInfoHbn signal = new SignalInfoHbn();
        signal.setDeviceId(5L);
        signal.setSignalId(0xE002);
        // signal.getId() is read on the next line, so this save must fill in the new row's id.
        db.saveOrUpdateTableRecord(signal, null, true);
        SystemSignalInfoHbn sysSignal = new SystemSignalInfoHbn();
        sysSignal.setSignalId(signal.getId());
        db.saveOrUpdateTableRecord(sysSignal, null, true);
        BPSysSignalCustom custom = new BPSysSignalCustom() {
            @Override public int getFlags() { return 0x1; }
            @Override public boolean isStaticsSupported() { return true; }
        };

        // Each of the five system types is saved twice; every call returns a record, yet the
        // counts after reload stay at one.
        for (int i = 0; i < 2; i++) {
            assertNotNull(SystemSignalBooleanInfoHbn.saveNew2Disk(signal, sysSignal, custom));
            assertNotNull(SystemSignalEnumInfoHbn.saveNew2Disk(signal, sysSignal, custom));
            assertNotNull(SystemSignalFloatInfoHbn.saveNew2Disk(signal, sysSignal, custom));
            assertNotNull(SystemSignalU16InfoHbn.saveNew2Disk(signal, sysSignal, custom));
            assertNotNull(SystemSignalU32InfoHbn.saveNew2Disk(signal, sysSignal, custom));
        }
        reload();
        assertEquals(1, db.getTableRecordList(SystemSignalBooleanInfoHbn.class).size());
        assertEquals(1, db.getTableRecordList(SystemSignalFloatInfoHbn.class).size());
        assertEquals(1, db.getTableRecordList(SystemSignalU16InfoHbn.class).size());
        assertEquals(1, db.getTableRecordList(SystemSignalU32InfoHbn.class).size());
        // isStaticsSupported returning true must reach getEnStatistics for both the float and the
        // enum rows.
        assertTrue(((SystemSignalFloatInfoHbn) db.getTableRecordList(SystemSignalFloatInfoHbn.class).get(0)).getEnStatistics());
        assertTrue(((SystemSignalEnumInfoHbn) db.getTableRecordList(SystemSignalEnumInfoHbn.class).get(0)).getEnStatistics());
    }

    @Test
    public void clearingGoesOnPastASignalMissingFromTheSystemMap() {
        // Initialised so the clear below runs with the system signal map loaded.
        SystemSignalTable.getInstance().init(app);
        SignalInfoHbn signal = new SignalInfoHbn();
        signal.setDeviceId(9L);
        signal.setSignalId(0xE7FF);
        db.saveOrUpdateTableRecord(signal, null, true);
        SystemSignalInfoHbn sysSignal = new SystemSignalInfoHbn();
        sysSignal.setSignalId(signal.getId());
        db.saveOrUpdateTableRecord(sysSignal, null, true);
        // A custom signal for the same device, saved next to the system one.
        assertNotNull(CustomSignalU16InfoHbn.saveNew2Disk(u16Entry("Pressure"), 9L));

        // One clear of device 9 must remove both the system row and the custom rows with their
        // name text.
        db.clearDeviceSignalInfo(9L);
        reload();
        assertEquals(0, db.getTableRecordList(SystemSignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomSignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(CustomNameLangEntityInfoHbnTableRecord.class).size());
    }

    @Test
    public void systemEnumSignalCustomisedOnceAndCleared() {
        SystemSignalTable.getInstance().init(app);
        SignalInfoHbn signal = new SignalInfoHbn();
        signal.setDeviceId(5L);
        signal.setSignalId(0xE000);
        db.saveOrUpdateTableRecord(signal, null, true);
        SystemSignalInfoHbn sysSignal = new SystemSignalInfoHbn();
        sysSignal.setSignalId(signal.getId());
        db.saveOrUpdateTableRecord(sysSignal, null, true);
        BPSysSignalCustom custom = new BPSysSignalCustom() {
            @Override public int getFlags() { return 0x40; }
            // Default given as 1 and read back below as the enum row's default value.
            @Override public Object getDefVal() { return 1; }
        };

        // Saved twice; the reload below must find one row.
        assertNotNull(SystemSignalEnumInfoHbn.saveNew2Disk(signal, sysSignal, custom));
        assertNotNull(SystemSignalEnumInfoHbn.saveNew2Disk(signal, sysSignal, custom));
        reload();
        List<SystemSignalEnumInfoHbn> enums = db.getTableRecordList(SystemSignalEnumInfoHbn.class);
        assertEquals(1, enums.size());
        assertEquals(1, enums.get(0).getDefaultValue());

        // Clearing device 5 removes the system signal row and its enum row.
        db.clearDeviceSignalInfo(5L);
        reload();
        assertEquals(0, db.getTableRecordList(SystemSignalInfoHbn.class).size());
        assertEquals(0, db.getTableRecordList(SystemSignalEnumInfoHbn.class).size());
    }
}
