package com.example.game_lib

class AdTrackingException(s: String) : Exception(s)
