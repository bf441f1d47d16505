/*
 * Suggestion callbacks. The start and end hooks default to doing nothing, and only
 * onSuggestionRange must be implemented.
 */
package com.ixrovel.intrface;

public interface SuggestedListener
{
	 default void onSuggestionsStart() {
	 }
	 default void onSuggestionsEnd() {
	 }
	 public void onSuggestionRange(int count, int layoutVisibility);
}
