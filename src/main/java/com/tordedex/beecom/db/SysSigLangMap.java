/*
 * Builds a map from system signal id to the signal's names in six languages, parsing one line at a
 * time. parseOneLine takes a caller-supplied regular expression whose first group is a hexadecimal
 * id and whose next six groups are the names. The names are keyed by the first six entries of
 * BeecomProtocol's localStringList. clear empties the map, and dump writes each entry to the log.
 */
package com.tordedex.beecom.db;

import com.tordedex.bplib.BeecomProtocol;
import com.tordedex.bplib.Util;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系统预定信号语言映射表
 *
 * 该类用于描述系统预定信号的语言地址ID映射表。
 */
public class SysSigLangMap {
    private final static String MODULE_NAME = "SysSigLangMap";
    private final static Logger logger = LoggerFactory.getLogger(MODULE_NAME);

    /**
     * Keyed by signal id; a later line with the same id replaces the earlier entry.
     */
    private Map<Integer, SignalLangInfo> sysSigId2SignalNameMap = new HashMap<>();

    public Map<Integer, SignalLangInfo> getSysSigId2SignalNameMap() {
        return sysSigId2SignalNameMap;
    }

    public void clear() {
        sysSigId2SignalNameMap.clear();
    }

    /**
     * 解析系统信号语言映射信息。
     *
     * <p>该函数格式化定义映射文件的每一行，记录着信号ID与多国语言对应的语言地址ID的映射关系。
     *
     * @param stringLine 表示读取出的映射表语言对应的一行的内容
     * @param pattern 格式化条件
     * @return 当前这一行通过解析后是否有效
     */
    public boolean parseOneLine(String stringLine, Pattern pattern) {
        // Needs at least six language keys; a shorter list throws inside the try below, and the
        // line is rejected.
        List<String> localStringList = BeecomProtocol.getInstance().localStringList;
        boolean abort = true;
        SignalLangInfo signalLangInfo = null;
        int sysSigId = -1;

        try {
            Matcher matcher = pattern.matcher(stringLine);//表示需要读取的信息的正则表达式

            if(matcher.find()) {
                signalLangInfo = new SignalLangInfo();
                // A LinkedHashMap keeps the languages in localStringList order, which is the order
                // dump prints them in.
                Map<String, String> langMap = new LinkedHashMap<>();//表示需要记录的语言信息的表项

                // Group 1 is hexadecimal, so "1A" gives id 26.
                sysSigId = Integer.parseInt(matcher.group(1), 16);
                signalLangInfo.setSigId(sysSigId);

                String sig = matcher.group(2);
                // A missing group becomes an empty string, so all six language keys are always
                // present.
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(0), sig);

                sig = matcher.group(3);
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(1), sig);

                sig = matcher.group(4);
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(2), sig);

                sig = matcher.group(5);
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(3), sig);

                sig = matcher.group(6);
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(4), sig);

                sig = matcher.group(7);
                sig = Util.isNull(sig) ? "" : sig;
                langMap.put(localStringList.get(5), sig);

                signalLangInfo.setLangMap(langMap);

                abort = false;
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

        // The entry is stored only when the pattern matched and every step succeeded; otherwise
        // the map stays unchanged and false is returned.
        if(!(abort) && sysSigId >= 0) {
            sysSigId2SignalNameMap.put(sysSigId, signalLangInfo);
            return true;
        }else {
            return false;
        }
    }

    public void dump() {
        Iterator<Map.Entry<Integer, SignalLangInfo>> it = sysSigId2SignalNameMap.entrySet().iterator();

        while (it.hasNext()) {
            StringBuilder reportBuilder = new StringBuilder();
            Map.Entry<Integer, SignalLangInfo> entry = it.next();

            // Each signal becomes one log line such as "26:a,b,c,d,e,f," with a trailing comma;
            // signals follow HashMap order, not sorted order.
            reportBuilder.append(entry.getKey()).append(":");
            Iterator<Map.Entry<String, String>> IT = entry.getValue().getLangMap().entrySet().iterator();
            while (IT.hasNext()) {
                Map.Entry<String, String> e = IT.next();
                reportBuilder.append(e.getValue()).append(",");
            }

            logger.info(reportBuilder.toString());
        }
    }
}
