package com.bralenor.utils

import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.BitmapFactory

/**
 * A drawable resource decoded at its own pixel size, without density scaling (map markers).
 */
fun getResizedBitMap(id: Int, resources: Resources): Bitmap? {
    val options = BitmapFactory.Options()
    options.inScaled = false
    return BitmapFactory.decodeResource(resources, id, options)
}
