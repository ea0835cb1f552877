/*
 * Checks that the SystemSignalTable singleton, once init gets the application context, loads
 * system signal definitions and their language texts from the app's assets, then follows the ids
 * each signal carries into the name, enum and unit language maps.
 */
package com.tordedex.beecom.db;

import static org.junit.Assert.assertEquals;

import com.tordedex.bplib.Util;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SystemSignalTableTest {

    @Test
    public void initLoadsSignalsAndTheirTextsFromAssets() {
        SystemSignalTable table = SystemSignalTable.getInstance();
        table.init(RuntimeEnvironment.getApplication());

        Map<Integer, SignalInfo> signals = table.getSysSigMap().getSysSigId2SignalInfoMap();
        assertEquals(4, signals.size());
        SignalInfo state = signals.get(0xE000);
        assertEquals(Util.bpSignalTypeStr2Int("ENUM"), state.getValType());
        // Enum value 1 of signal 0xE000 maps to text id 2, the key under which the enum language
        // map holds "Disconnected" below.
        assertEquals(Integer.valueOf(2), state.getEnumLangResMap().get(1));
        SignalInfo temperature = signals.get(0xE002);
        assertEquals(-40f, temperature.getMinVal());

        String en = "en";
        assertEquals("Device name", table.getSysSigNameLangMap().getSysSigId2SignalNameMap().get(0xE001).getLangMap().get(en));
        assertEquals("Humidity", table.getSysSigNameLangMap().getSysSigId2SignalNameMap().get(0xE003).getLangMap().get(en));
        assertEquals("Disconnected", table.getSysSigEnumLangMap().getSysSigId2SignalNameMap().get(2).getLangMap().get(en));
        // Unit texts are keyed by the signal's unit language resource id rather than by its signal
        // id, so the id is read from the signal first.
        assertEquals("%", table.getSysSigUnitLangMap().getSysSigId2SignalNameMap()
                .get(signals.get(0xE003).getSysUnitLangResId()).getLangMap().get(en));
    }
}
