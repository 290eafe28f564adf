/*
 * Immutable title and url pair with value-based equals, hashCode and copy.
 */
package com.weldaza.hanumanchalisa.model

data class ImageName (val title : String, val url : String)
