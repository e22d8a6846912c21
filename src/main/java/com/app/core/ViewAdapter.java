package com.app.core;

import java.util.ArrayList;

import com.app.data.model.Detail;
import com.app.data.model.ItemResult;
import com.app.data.model.ListResult;
import com.app.data.model.MenuItem;

/**
 * Hands the presenter's and the dialogs' results to one screen's listener. Every dispatcher
 * does nothing while there is no listener.
 */
public class ViewAdapter {

	/** Screens override only the results they use. */
	public static abstract class Listener {
		public void onError(String message) {
		}

		/** Sync finished: true once the configuration is stored. */
		public void onLoadingChanged(boolean loaded) {
		}

		public void onLinkLoaded(ListResult result) {
		}

		public void onRelatedLoaded(ListResult result) {
		}

		/** One page of a tab list. */
		public void onResponse(ListResult result) {
		}

		public void onMenuLoaded(ArrayList<MenuItem> items) {
		}

		public void onItemLoaded(ItemResult result) {
		}

		public void onActivationChecked(Detail detail) {
		}

		public void onStatusChecked(boolean allowed) {
		}

		/** Called on the UI thread when the SMS or code dialog closes. */
		public void onSmsDismissed(boolean success) {
		}

		/** Any request finished, true when it succeeded. */
		public void onRequestFinished(boolean success) {
		}
	}

	private Listener listener;

	public ViewAdapter(Listener listener) {
		this.listener = listener;
	}

	public void onError(String message) {
		if (listener != null) listener.onError(message);
	}

	public void onLoadingChanged(boolean loaded) {
		if (listener != null) listener.onLoadingChanged(loaded);
	}

	public void onLinkLoaded(ListResult result) {
		if (listener != null) listener.onLinkLoaded(result);
	}

	public void onRelatedLoaded(ListResult result) {
		if (listener != null) listener.onRelatedLoaded(result);
	}

	public void onResponse(ListResult result) {
		if (listener != null) listener.onResponse(result);
	}

	public void onMenuLoaded(ArrayList<MenuItem> items) {
		if (listener != null) listener.onMenuLoaded(items);
	}

	public void onItemLoaded(ItemResult result) {
		if (listener != null) listener.onItemLoaded(result);
	}

	public void onActivationChecked(Detail detail) {
		if (listener != null) listener.onActivationChecked(detail);
	}

	public void onStatusChecked(boolean allowed) {
		if (listener != null) listener.onStatusChecked(allowed);
	}

	public void onSmsDismissed(boolean success) {
		if (listener != null) listener.onSmsDismissed(success);
	}

	public void onRequestFinished(boolean success) {
		if (listener != null) listener.onRequestFinished(success);
	}
}
