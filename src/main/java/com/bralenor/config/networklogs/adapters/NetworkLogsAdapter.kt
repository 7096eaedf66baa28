/*
 * Renders log lines in a RecyclerView, one row per string. When a search text is given, each
 * literal occurrence of it in a row gets a yellow background. onCreateViewHolder inflates
 * LogsViewHolder rows, and onBindViewHolder fills each row's TextView with either the plain line
 * or the SpannableString from highlightThis, which gets its match ranges from indexesOf.
 */
package com.bralenor.config.networklogs.adapters

import android.graphics.Color
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import ca.vallerel.R

class NetworkLogsAdapter(private val logs: List<String>, private val textToBeSearched: String? = null) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = logs.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // With no search text the row shows the raw string; both casts rely on onCreateViewHolder
        // only ever producing a LogsViewHolder.
        if (textToBeSearched == null) {
            (holder as LogsViewHolder).textView.text = logs[position]
            return
        }

        (holder as LogsViewHolder).textView.text = highlightThis(logs[position], textToBeSearched)
    }

    // The search text is matched literally, so characters such as '*' or '[' do not break the pattern
    private fun indexesOf(text: String, stringToBeFound: String): List<IntRange> =
        Regex.escape(stringToBeFound).toRegex().findAll(text).map { it.range }.toList()

    private fun highlightThis(text: String, input: String): SpannableString {
        // Parentheses are removed from the search text before matching, so a search for "(id)"
        // highlights plain "id".
        var cleanedString = input
        cleanedString = cleanedString.replace("(", "")
        cleanedString = cleanedString.replace(")", "")
        val spannableString = SpannableString(text)
        val occurrences: List<IntRange> = indexesOf(text, cleanedString)

        for (occurrence in occurrences) {
            // IntRange is inclusive but setSpan takes an exclusive end, hence last + 1: a match at
            // 4..5 gets a span from 4 to 6.
            spannableString.setSpan(
                BackgroundColorSpan(Color.YELLOW),
                occurrence.first,
                occurrence.last + 1,
                0
            )
        }
        return spannableString
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return LogsViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_networklog_item, parent, false))
    }

    inner class LogsViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        val textView: TextView = containerView.findViewById<View>(R.id.networklog_item_tv) as TextView
    }
}
