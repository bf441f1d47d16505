/*
 * Retrofit endpoint that issues GET games with the given id as query parameter and delivers the
 * parsed Root through the coroutine continuation.
 */
package com.example.game_lib;

import kotlin.coroutines.Continuation;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import retrofit2.http.GET;
import retrofit2.http.Query;

public interface GameRequestInterface {

    /**
     * Declared in suspend-function form: the Object return carries either the result or a
     * suspension marker, with the Root delivered to the continuation.
     */
    @Nullable
    @GET("games")
    Object fetchGames(@NotNull @Query("id") String id, @NotNull Continuation<? super Root> continuation);
}
