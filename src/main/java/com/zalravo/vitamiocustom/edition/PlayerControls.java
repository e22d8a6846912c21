package com.zalravo.vitamiocustom.edition;

/**
 * Listener types of the player's controls.
 */
public class PlayerControls {

	/**
	 * Told when the media controls show and hide, e.g. to show a title along with them.
	 */
	public interface VisibilityListener {
		void onShown();

		void onHidden();
	}
}
