/*
 * Declares one callback that receives a movie name as a query result.
 */
package com.velvodor.player.subtitle;

interface SubtitleQueryCallback
{
    void onQueryResult(String moviesname);
}
