/*
 * Opens the tag input's suggestion dropdown; SuggestionResponseListener posts it to the input
 * after setting a new adapter.
 */
package app.refind.web;

public final class ShowDropdownTask implements Runnable {
	public final SuggestionResponseListener listener;

	public ShowDropdownTask(SuggestionResponseListener listener) {
		this.listener = listener;
	}

	@Override
	public final void run() {
		listener.activity.tagInput.showDropDown();
	}
}
