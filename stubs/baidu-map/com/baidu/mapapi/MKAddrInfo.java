// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

/**
 * The answer to MKSearch.reverseGeocode.
 */
public class MKAddrInfo {

	public String strAddr;
}
