package com.zennoria.parselib.utils

/**
 * Ignores its String argument and returns Unit, acting as a no-op callback.
 */
private val CustomerParseWeb2 = { _: String -> }
