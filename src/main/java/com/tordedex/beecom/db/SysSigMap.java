/*
 * Parses the comma-separated system signal definition file, one line at a time, into SignalInfo
 * objects keyed by signal id. parseOneLine checks the column count and rejects empty columns. It
 * then reads the id, alarm flag, value type, unit resource, permission, display flag, accuracy,
 * range, default value, enumeration names and statistics flag, plus the alarm settings when the
 * signal can raise an alarm. A line that throws in the main parsing steps is rejected without
 * touching the map, while a bad unit number or enumeration column is only logged. clear resets the
 * map, and dump logs every entry.
 */
package com.tordedex.beecom.db;

import com.tordedex.beecom.util.LogUtil;
import com.tordedex.bplib.BPValue;
import com.tordedex.bplib.Util;

import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统预定信号表
 *
 * 该类用于描述系统预定信号表。
 */
public class SysSigMap {
    public final static String MODULE_NAME = "SysSigMap";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    private Map<Integer, SignalInfo> sysSigId2SignalInfoMap = new HashMap<>();

    public void clear() {
        sysSigId2SignalInfoMap.clear();
    }

    public Map<Integer, SignalInfo> getSysSigId2SignalInfoMap() {
        return sysSigId2SignalInfoMap;
    }

    /**
     * 解析系统信号文件。
     *
     * <p>该函数格式化定义映射文件的每一行，该函数将该行中每一列的信息进行解析表项。
     *
     * @param stringLine 表示读取出的映射表对应的一行的内容
     * @return 当前这一行通过解析后是否有效
     */
    public boolean parseOneLine(String stringLine) {
        boolean abort = true;
        SignalInfo signalInfo;

        // String.split drops trailing empty fields, so a line ending in empty columns yields fewer
        // parts and fails the count check below.
        String[] splits = stringLine.split(",");

        if(SystemSignalTable.SYSTEM_SIGNAL_ATTR_COLUMN_NUM != splits.length) {
            return false;
        }

        signalInfo = new SignalInfo();

        try {
            for (String split : splits) {
                // Any empty column rejects the whole line, even columns that are read only for
                // alarm signals.
                if(split.length() == 0) {
                    return false;
                }
            }

            //通过解析逗号分隔的每个字段，填入SignalInfo类中。

            int sigId = Integer.parseInt(splits[0], 16);
            // Column 0 is parsed as hexadecimal just above, so "0A01" gives 2561; columns 1 and 2
            // are not read here.
            signalInfo.setSigId(sigId);//表项数据：信号ID

            boolean alm = splits[3].compareToIgnoreCase("YES") == 0;
            signalInfo.setAlm(alm);//表项数据：是否可以报警

            int tmp = Util.bpSignalTypeStr2Int(splits[4]);//表项数据：数值类型
            byte valType = (byte)tmp;
            // 127 表示无效的数值类型
            if(127 == valType) {
                return false;
            }
            signalInfo.setValType(valType);

            String unit = splits[5];//表项数据：信号数值的单位
            Scanner scanner = null;
            try {
                // Splitting on "ULR" turns "ULR12" into the token "12" and unit resource id 12; a
                // column with no token rejects the line, while a non-numeric token is logged and
                // the line goes on without a unit id.
                scanner = new Scanner(unit).useDelimiter("ULR");
                if (!(scanner.hasNext())) {
                    if(scanner != null) {
                        scanner.close();
                    }

                    return false;
                }

                signalInfo.setSysUnitLangResId(scanner.nextInt());
            }catch (Exception e) {
                LogUtil.logger(logger, LogUtil.ERROR, e);
            }finally {
                if(scanner != null) {
                    scanner.close();
                }
            }

            tmp = Util.bpStr2Permission(splits[6]);//表项数据：该信号所拥有的权限
            byte permission = (byte)tmp;
            signalInfo.setPermission(permission);

            boolean isDisplay = splits[7].compareToIgnoreCase("YES") == 0;
            signalInfo.setDisplay(isDisplay);//表项数据：该信号是否显示出来

            // The cast keeps the low eight bits, so 300 becomes 44; non-numeric text throws and
            // rejects the line.
            byte accuracy = (byte)Integer.parseInt(splits[8]);
            signalInfo.setAccuracy(accuracy);//表项数据：精度，表示小数位数

            String val = splits[9];//表项数据：信号最小值
            if(Util.isNull(val)) {
                // BPValue.getVal converts the text according to the value type, and receives null
                // when Util.isNull holds for the column; the same pattern repeats for the maximum
                // and default values.
                signalInfo.setMinVal(BPValue.getVal(valType, null));
            }else {
                signalInfo.setMinVal(BPValue.getVal(valType, val));
            }

            val = splits[10];//表项数据：信号最大值
            if(Util.isNull(val)) {
                signalInfo.setMaxVal(BPValue.getVal(valType,null));
            }else {
                signalInfo.setMaxVal(BPValue.getVal(valType,val));
            }

            val = splits[11];//表项数据：信号默认值
            if(Util.isNull(val)) {
                signalInfo.setDefVal(BPValue.getVal(valType,null));
            }else {
                signalInfo.setDefVal(BPValue.getVal(valType,val));
            }

            String v = splits[12];
            if(!Util.isNull(v)) {
                // A byte value outside -128 to 127 throws and rejects the line; for alarm signals,
                // column 15 later overwrites this value.
                signalInfo.setAlmClass(Byte.parseByte(v));
            }

            //表项数据：枚举值与语言资源ID的映射
            val = splits[13];
            // The do/while(false) block lets break skip enumeration parsing for every value type
            // other than 4.
            do{
                if (4 != valType) {
                    break;
                }

                try {
                    scanner = null;
                    // Entries are split on "/" and each must read like "[n=ELRm]", so
                    // "[0=ELR100]/[1=ELR101]" maps 0 to 100 and 1 to 101.
                    scanner = new Scanner(val).useDelimiter("/");
                    Map<Integer, Integer> map = new HashMap<>();

                    while(scanner.hasNext()) {
                        String s = scanner.next();
                        Pattern pattern = Pattern.compile("\\[(\\d+)\\s*=\\s*ELR(\\d+)\\]");
                        Matcher matcher = pattern.matcher(s);

                        if(matcher.find()) {
                            tmp = Integer.parseInt(matcher.group(1));
                            int langResId = Integer.parseInt(matcher.group(2));
                            map.put(tmp, langResId);
                        }else {
                            // Caught just below, so the enumeration map is left unset but the line
                            // is still accepted.
                            throw new Exception("Error: parse enumeration error");
                        }
                    }

                    signalInfo.setEnumLangResMap(map);
                }catch (Exception e) {
                    LogUtil.logger(logger, LogUtil.ERROR, e);
                } finally {
                    if(scanner != null) {
                        scanner.close();
                    }
                }
            }while(false);

            // Reuses the isDisplay variable for the statistics flag read from column 14.
            isDisplay = splits[14].compareToIgnoreCase("YES") == 0;
            signalInfo.setIfSupportStatics(isDisplay);//表项数据：是否支持统计功能

            //以下字段仅当信号可以报警时生效
            if (signalInfo.isAlm()) {
                // Columns 15 to 17 are parsed only for alarm signals; a non-numeric value, or an
                // alarm class outside the byte range, rejects the line.
                signalInfo.setAlmClass(Byte.parseByte(splits[15]));//表项数据：报警等级
                signalInfo.setDelayBeforeAlm(Integer.parseInt(splits[16]));//表项数据：发生报警之前的延时
                signalInfo.setDelayAfterAlm(Integer.parseInt(splits[17]));//表项数据：发生报警之后的延时
            }

            abort = false;
        }catch (Exception e) {
            e.printStackTrace();
        }

        // abort is still true when any exception reached the outer catch.
        if(abort) {
            return false;
        }

        // A later line with the same id replaces the earlier SignalInfo.
        sysSigId2SignalInfoMap.put(signalInfo.getSigId(), signalInfo);
        return true;
    }

    public void dump() {
        try {
            for (Map.Entry<Integer, SignalInfo> entry : sysSigId2SignalInfoMap.entrySet()) {

                // Logs each SignalInfo through its toString, in HashMap iteration order.
                LogUtil.d(MODULE_NAME, entry.getValue().toString());
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
