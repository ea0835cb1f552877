/*
 * Checked exception, with an optional message, for reporting an unsupported language; it adds
 * nothing to Exception.
 */
package com.tordedex.bplib;

/**
 * Name: LanguageNotSupported
 * <P>
 * Decription:不支持语言类型
 */
public class LanguageNotSupported extends Exception {
    public LanguageNotSupported() {
        super();
    }
    public LanguageNotSupported(String message){
        super(message);
    }
}
