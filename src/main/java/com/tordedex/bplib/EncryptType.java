/*
 * Names a data encryption type by a description and a number; the private constructor makes
 * NO_ENCRYPTION, numbered 0, the only instance.
 */
package com.tordedex.bplib;

import androidx.annotation.NonNull;

/**
 * Name: EncryptType
 * <P>
 * Decription:数据加密类型
 */

public class EncryptType {
    public static final EncryptType NO_ENCRYPTION	= new EncryptType( "no encryptioin", 0 );
    /* 返回枚举字符 */
    @Override
    @NonNull
    public String toString()
    {
        // Returns the description given at construction.
        return strValue;
    }

    /* 获取加密类型 */
    public int GetType()
    {
        return iType;
    }

    private EncryptType( String value, int iType )
    {
        strValue = value;
        this.iType = iType;
    }

    private final String strValue;
    private final int iType;
}
