/*
 * Reads a file from the app's private storage and splits its text at every closing brace. It
 * publishes the chunks through read-only LiveData, and any failure is only logged.
 */
package com.bralenor.config.networklogs.viewmodel

import android.content.Context
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.bralenor.android.sdk.common.LogUtil
import com.bralenor.common.BaseViewModel
import java.io.BufferedReader
import java.io.InputStreamReader

/**
 * Network Logs view model to collect analytics events.
 */

class NetworkLogsViewModel : BaseViewModel() {

    val analyticsLogsData: LiveData<List<String>> get() = _analyticsLogsLiveData

    private val _analyticsLogsLiveData = MutableLiveData<List<String>>()

    val stringBuilder = StringBuilder()

    /**
     * Load Analytics events from saved files. Update live data.
     */
    fun loadAnalyticsLogs(context: Context, fileName: String) {
        try {
            // The builder is a field that outlives each call, so it is cleared first; otherwise a
            // second load would repeat the earlier file's text.
            stringBuilder.setLength(0)
            val fileInputStream = BufferedReader(InputStreamReader(context.openFileInput(fileName)))
            fileInputStream.use { reader -> reader.lineSequence().forEach { stringBuilder.append("$it \n") } }
            // Splitting removes each "}": a line "{a}{b}" becomes "{a}{b} \n" and yields "{a",
            // "{b" and " \n".
            val payload = stringBuilder
                .toString()
                .split("}")
                .toList()
            _analyticsLogsLiveData.value = payload
        } catch (e: Exception) {
            LogUtil.e("NetworkLogsViewModel", e.message)
        }
    }
}
