/*
 * Empty interface that declares no methods and no constants.
 */
package com.tordedex.beecom.db;

public interface TableRecordFactoryInterface {
}
