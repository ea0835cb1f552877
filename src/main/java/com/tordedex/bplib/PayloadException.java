/*
 * Checked exception, with an optional message, for user-data check failures; it adds no behaviour
 * to Exception.
 */
package com.tordedex.bplib;

/**
 * Name: PayloadException
 * <P>
 * Decription:用户数据校验异常类型
 */

public class PayloadException  extends Exception
{
    public PayloadException( String message )
    {
        super( message );
    }

    public PayloadException()
    {
    }
    
}
