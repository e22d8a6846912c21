package com.elvalix.ttmanager;

/**
 * Marker for an object that receives a dialog's result; no member is called on it.
 */
public interface ResultListener {
}
