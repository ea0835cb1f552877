package com.tordedex.beecom.device;

/******************************************************************************
 * <p>
 * Beecom Device Definition
 *
 ******************************************************************************/
public class BeecomDevice {

}
