package com.zennoria.parselib.utils

/**
 * Ignores its Boolean argument and returns Unit. Use it where a callback is required but no
 * reaction is wanted.
 */
private val CustomerParseWeb1 = { _: Boolean -> }
