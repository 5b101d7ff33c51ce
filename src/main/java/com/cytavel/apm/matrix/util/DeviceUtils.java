/*
 * Collects memory and thread figures for the current process from /proc/<pid>/status into a
 * JSONObject. deviceInfo reads the whole file through getStringFromFile and convertStreamToString.
 * It keeps only lines that start with one of the listed keys and stores the first run of digits on
 * each as a string value. Any read or parse failure is swallowed, giving an empty or partial
 * object.
 */
package com.cytavel.apm.matrix.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class DeviceUtils {

    /**
     * Each key serves both as the line prefix matched in the status file and as the name stored in
     * the result.
     */
    private static String KEY_TGID = "Tgid";
    private static String KEY_PID = "Pid";
    private static String KEY_THREADS = "Threads";
    private static String KEY_VMPIN = "VmPin";

    private static String KEY_VMPEAK = "VmPeak";
    private static String KEY_VMSIZE = "VmSize";
    private static String KEY_VMLCK = "VmLck";
    private static String KEY_VMHWM = "VmHWM";
    private static String KEY_VMRSS = "VmRSS";
    private static String KEY_VMDATA = "VmData";
    private static String KEY_VMSWAP = "VmSwap";
    private static String KEY_VMSTK = "VmStk";
    private static String KEY_VMPTE = "VmPTE";
    private static String KEY_VMEXE = "VmExe";
    private static String KEY_VMLIB = "VmLib";
    private static String KEY_VMPMD = "VmPMD";


    public static JSONObject deviceInfo() {
        JSONObject deviceInfo = new JSONObject();


        String memVal = String.format("/proc/%s/status", android.os.Process.myPid());
        String mem = "";
        try {
            // If the file cannot be read, mem stays empty and the split yields one empty line.
            // Nothing then matches, and an empty object is returned.
            mem = getStringFromFile(memVal);
        } catch (Exception e) {
        }
        try {
            String[] vals = mem.trim().split("\n");
            String key = "";
            Pattern memPattern = Pattern.compile("\\d+");
            for (String val : vals) {
                if (val.startsWith(KEY_TGID)) {
                    key = KEY_TGID;
                } else if (val.startsWith(KEY_PID)) {
                    key = KEY_PID;
                } else if (val.startsWith(KEY_VMPEAK)) {
                    key = KEY_VMPEAK;
                } else if (val.startsWith(KEY_VMSIZE)) {
                    key = KEY_VMSIZE;
                } else if (val.startsWith(KEY_VMLCK)) {
                    key = KEY_VMLCK;
                } else if (val.startsWith(KEY_VMPIN)) {
                    key = KEY_VMPIN;
                } else if (val.startsWith(KEY_VMHWM)) {
                    key = KEY_VMHWM;
                } else if (val.startsWith(KEY_VMRSS)) {
                    key = KEY_VMRSS;
                } else if (val.startsWith(KEY_VMDATA)) {
                    key = KEY_VMDATA;
                } else if (val.startsWith(KEY_VMSTK)) {
                    key = KEY_VMSTK;
                } else if (val.startsWith(KEY_VMEXE)) {
                    key = KEY_VMEXE;
                } else if (val.startsWith(KEY_VMLIB)) {
                    key = KEY_VMLIB;
                } else if (val.startsWith(KEY_VMPTE)) {
                    key = KEY_VMPTE;
                } else if (val.startsWith(KEY_VMPMD)) {
                    key = KEY_VMPMD;
                } else if (val.startsWith(KEY_VMSWAP)) {
                    key = KEY_VMSWAP;
                } else if (val.startsWith(KEY_THREADS)) {
                    key = KEY_THREADS;
                } else {
                    continue;
                }

                // The value is the first run of digits, so "VmRSS:   12345 kB" stores "12345" with
                // its unit dropped; a line without digits stores "".
                deviceInfo.put(key, parse(memPattern, val));
            }
        } catch (Exception e) {
        }

        return deviceInfo;
    }


    /**
     * Throws IOException when the file cannot be opened or read; the stream is closed even when
     * reading fails.
     */
    protected static String getStringFromFile(String filePath) throws IOException {
        File fl = new File(filePath);
        FileInputStream fin = null;
        String ret = "";
        try {
            fin = new FileInputStream(fl);
            ret = convertStreamToString(fin);
            // Make sure you close all streams.
        } finally {
            if (fin != null) {
                fin.close();
            }
        }
        return ret;
    }

    protected static String convertStreamToString(InputStream is) throws IOException {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(is));
            String line = null;
            while ((line = reader.readLine()) != null) {
                // Every line, the last included, gets a trailing newline, which deviceInfo trims
                // before splitting. The platform default charset is used for decoding.
                sb.append(line).append('\n');
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return sb.toString();
    }

    private static String parse(Pattern pattern, String res) {
        Matcher m = pattern.matcher(res);
        // The loop body returns on the first match, so it runs at most once; no match gives the
        // empty string.
        while (m.find()) {
            return m.group();
        }
        return "";
    }
}
