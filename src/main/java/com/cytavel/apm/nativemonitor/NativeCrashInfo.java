/*
 * Serializable value holder that nativeCrashCallback fills with the native stack text, the Java
 * stack of the crashed or main thread, optional logcat text, and the signal number and si_code
 * from the JSON report, before handing it to each registered callback.
 */
package com.cytavel.apm.nativemonitor;

import androidx.annotation.Keep;

import java.io.Serializable;

@Keep
public class NativeCrashInfo implements Serializable {
    private String javaStackTrace;
    private String log;
    private String nativeStackTrace;
    private int sigCode;
    private int signo;

    public String getJavaStackTrace() {
        return javaStackTrace;
    }

    public String getLog() {
        return log;
    }

    public String getNativeStackTrace() {
        return nativeStackTrace;
    }

    public int getSigCode() {
        return sigCode;
    }

    public int getSigno() {
        return signo;
    }

    public void setJavaStackTrace(String javaStackTrace) {
        this.javaStackTrace = javaStackTrace;
    }

    public void setLog(String log) {
        this.log = log;
    }

    public void setNativeStackTrace(String nativeStackTrace) {
        this.nativeStackTrace = nativeStackTrace;
    }

    public void setSigCode(int sigCode) {
        this.sigCode = sigCode;
    }

    public void setSigno(int signo) {
        this.signo = signo;
    }
}
