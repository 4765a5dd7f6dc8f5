package com.galretec.model.contentlibrary;

/**
 * Told when the library list has been scrolled to its end, so the next page can be loaded.
 */
public interface ContentScrollListener {

	/**
	 * Carries no page data; the listener keeps its own paging state.
	 */
	void onScrollEnd();
}
