// Stand-in for the Baidu map SDK class of this name, written for this app's callers.
package com.baidu.mapapi;

/**
 * The listener given to BMapManager.init. The stand-in checks no key and has no network engine,
 * so it has nothing to report here.
 */
public interface MKGeneralListener {
}
