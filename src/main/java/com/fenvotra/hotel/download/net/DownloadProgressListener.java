/*
 * Callback that receives a download size as an int.
 */
package com.fenvotra.hotel.download.net;

public interface DownloadProgressListener {
	public void onDownloadSize(int size);
}
