/*
 * Holds a photo's id alongside two address strings, url and thumb, for serialization.
 */
package com.galmeno.yorognini

import kotlinx.serialization.Serializable

@Serializable
data class Photo(val id: String, val url: String, val thumb: String)
