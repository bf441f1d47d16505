package com.example.game_lib;

import androidx.annotation.Keep;

import java.util.List;

/**
 * Body of the game API's games?id= answer: the list of games.
 */
@Keep
public class Root {
    public List<Game> games;
}
