/*
 * A callback that receives the kpid of a KP whose loading has finished.
 */
package com.rennevo.nile.android.factory;

public interface OnKPLoadHandler {

	public void onKPLoadedComplete(String kpid);
}
