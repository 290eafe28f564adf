/*
 * Immutable song record: title, drawable resource id, url, and float size.
 */
package com.weldaza.hanumanchalisa.model

data class SongItem(val title : String, val imagePath: Int, val url :String, val size : Float)
