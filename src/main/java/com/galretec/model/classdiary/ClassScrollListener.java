package com.galretec.model.classdiary;

/**
 * Told when the diary list has been scrolled to its end, so the next page can be loaded.
 */
public interface ClassScrollListener {

	/**
	 * Carries no page data; the listener keeps its own paging state.
	 */
	void onScrollEnd();
}
