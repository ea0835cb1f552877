/*
 * Defines four packet encryption kinds, numbered 0 to 3, and turns each into its bit pattern for
 * the packet's first byte.
 */
package com.tordedex.bplib;

/**
 * Name: EncryptionType
 * <P>
 * Decription:bppack加密类型
 */

public class EncryptionType
{
    /* 加密类型位移数目 */
    public static final int BPPACK_ENCRYPTION_BIT_OFFSET = 1;
    /* 加密类型掩码 */
    public static final byte BPPACK_ENCRYPTION_MASK = 3;

    /* 枚举定义 */
    /* 加密类型 */
    public static final EncryptionType NO_ENCRYPTION	= new EncryptionType( "NO_ENCRYPTION", 0 );
    public static final EncryptionType WEAK_ENCRYPTION	= new EncryptionType( "WEAK_ENCRYPTION", 1 );
    public static final EncryptionType STRONG_ENCRYPTION	= new EncryptionType( "STRONG_ENCRYPTION", 2 );
    public static final EncryptionType CUSTOM_ENCRYPTION	= new EncryptionType( "CUSTOM_ENCRYPTION", 3 );


    /* 获取位偏移数据 */
    public byte getTypeByte()
    {
        // Masks the number to two bits and shifts it left by one: NO_ENCRYPTION gives 0x00, WEAK
        // 0x02, STRONG 0x04 and CUSTOM 0x06. These are bits 1 and 2, which BeecomProtocol ORs with
        // the packet-type and checksum bits.
        int iTypeByte = ( iType & BPPACK_ENCRYPTION_MASK ) << BPPACK_ENCRYPTION_BIT_OFFSET;
        return (byte)iTypeByte;
    }

    /* 构造函数 */
    private EncryptionType( String strName, int iType )
    {
        this.strName = strName;
        this.iType = iType;
    }

    private String strName = null;
    /**
     * The constructor overwrites these defaults for each constant.
     */
    private int iType = -1;
}
