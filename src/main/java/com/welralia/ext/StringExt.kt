package com.welralia.ext

import com.google.gson.Gson

val gson: Gson = Gson()

private val unicodeEscape = Regex("\\\\u([0-9a-fA-F]{4})")
private val whitespace = Regex("\\s+")

/**
 * Undoes the escaping of a scraped URL or JSON text: \uXXXX, \/ and &amp;.
 */
fun String.decode(): String =
    replace(unicodeEscape) { it.groupValues[1].toInt(16).toChar().toString() }
        .replace("\\/", "/")
        .replace("&amp;", "&")

/**
 * Uses the shared gson, so null serializes as "null".
 */
fun Any?.toJsonString(): String = gson.toJson(this)

// folds every run of whitespace (line breaks, tabs) into one space
fun String.formatWithSpaces(): String = replace(whitespace, " ")
