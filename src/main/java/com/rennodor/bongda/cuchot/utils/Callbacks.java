/*
 * Holds the Callback interface, which declares no methods.
 */
package com.rennodor.bongda.cuchot.utils;

public class Callbacks {
	public interface Callback {
	}
}
