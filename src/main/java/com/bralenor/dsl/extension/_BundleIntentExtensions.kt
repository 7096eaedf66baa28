package com.bralenor.dsl.extension

import android.content.Intent
import android.os.Build.VERSION
import android.os.Build.VERSION_CODES
import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable

/**
 * Return the value inserted by [Intent.putExtra] for a [Parcelable] using the given key, or null
 *
 * `val bundle = getIntent().extras`
 *
 * @param key parcelable key, not null
 * @return parcelable object of type `T` or null
 */
@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * API 33+ uses the class-checked overload. Older releases use the deprecated call with a
         * safe cast, so a value of another type gives null.
         */
        getParcelable(key, T::class.java)
    else getParcelable<Parcelable>(key) as? T

/**
 * Return the value inserted by [Intent.putParcelableArrayListExtra] for a [Parcelable] list using the given key, or null
 *
 * `val bundle = getIntent().extras`
 *
 * @param key array list key, not null
 * @return array list of [T] or null
 */
@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Bundle.parcelableArrayList(key: String): ArrayList<T>? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * Before API 33 the element type is not checked at runtime, so a mismatch shows up only
         * when an element is read as T.
         */
        getParcelableArrayList(key, T::class.java)
    else getParcelableArrayList(key)

/**
 * Return the value inserted by [Intent.putExtra] for a [Serializable] using the given key, or null
 *
 * `val bundle = getIntent().extras`
 *
 * @param key serializable key, not null
 * @return serializable object of type `T` or null
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
inline fun <reified T : Serializable> Bundle.serializable(key: String): T? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * API 33+ uses the class-checked overload; older releases use the deprecated untyped
         * getter.
         */
        getSerializable(key, T::class.java)
    else getSerializable(key) as? T

/**
 * Returns the value or `null` inserted by [Intent.putExtra] method.
 *
 * @see [Intent]
 *
 * @param key parcelable key, not null
 * @return [Parcelable] value for `T`, or `null`
 */
@Suppress("KotlinConstantConditions", "DEPRECATION")
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * On the pre-33 path a missing key and a value of another type both give null.
         */
        getParcelableExtra(key, T::class.java)
    else getParcelableExtra<Parcelable>(key) as? T

/**
 * Returns the [ArrayList] of generic [Parcelable] values inserted by
 * [Intent.putParcelableArrayListExtra] method.
 *
 * @see [Intent]
 *
 * @param key array list key, not null
 * @return array list of [Parcelable] of type [T], or `null`
 */
@Suppress("KotlinConstantConditions", "DEPRECATION")
inline fun <reified T : Parcelable> Intent.parcelableArrayList(key: String): ArrayList<T>? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * Before API 33 the element type is not checked, so a list of another Parcelable type is
         * returned unchecked.
         */
        getParcelableArrayListExtra(key, T::class.java)
    else getParcelableArrayListExtra(key)

/**
 * Returns the [Serializable] or `null` inserted by [Intent.putExtra] method.
 *
 * @see [Intent]
 *
 * @param key serializable key, not null
 * @return [Serializable] value for `T`, or `null`
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
inline fun <reified T : Serializable> Intent.serializable(key: String): T? =
    if (VERSION.SDK_INT >= VERSION_CODES.TIRAMISU)
        /**
         * On the pre-33 path a missing key and a value of another type both give null.
         */
        getSerializableExtra(key, T::class.java)
    else getSerializableExtra(key) as? T
