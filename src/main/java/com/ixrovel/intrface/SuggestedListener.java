package com.ixrovel.intrface;

/**
 * Suggestions lifecycle callbacks: start, end, and a count with a layout visibility value.
 */
public interface SuggestedListener
{
	 public void onSuggestionsStart();
	 public void onSuggestionsEnd();
	 public void onSuggestionRange(int count, int layoutVisibility);
}
