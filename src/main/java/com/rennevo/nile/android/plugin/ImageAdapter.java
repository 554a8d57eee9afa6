/*
 * Marker interface with no members; PicasaAdapter implements it.
 */
package com.rennevo.nile.android.plugin;

public interface ImageAdapter {
}
