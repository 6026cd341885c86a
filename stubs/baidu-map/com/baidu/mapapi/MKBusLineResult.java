// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

/**
 * Named by MKSearchListener only. The stand-in runs no search that gives this result.
 */
public class MKBusLineResult {
}
