// Stand-in for the Mobvista SDK's ad types (the SDK is not shipped); the names are the wire values.
package com.mobvista.sdk;

public enum AdType {
	banner, text, overlay, full_screen
}
