/*
 * Shows the stored analytics log lines in a searchable list, with buttons to share or clear them.
 * onCreateView inflates the layout, checks that each required view exists and wraps them in a
 * ButtonsInputBinding. onAfterViews asks NetworkLogsViewModel to load the log file, then connects
 * the buttons, the LiveData observer and the search field to that binding. The observer caches the
 * latest list in logList, and each edit of the search field builds a new NetworkLogsAdapter from
 * that cache. Every binding!! access is valid only between onCreateView and onDestroyView.
 */
package com.bralenor.config.networklogs.fragments

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatEditText
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.DividerItemDecoration

import ui.binding.ButtonsInputBinding
import ca.vallerel.R

import com.bralenor.common.BaseFragment
import com.bralenor.config.networklogs.adapters.NetworkLogsAdapter
import com.bralenor.config.networklogs.viewmodel.NetworkLogsViewModel

class AnalyticsLogsFragment : BaseFragment() {

    private var binding: ButtonsInputBinding? = null
    /**
     * Latest list from the view model, kept so searching can filter without reloading; null until
     * the first emission.
     */
    private var logList: List<String>? = null

    private lateinit var networkLogsViewModel: NetworkLogsViewModel

    override fun onAfterViews(bundle: Bundle?) {
        networkLogsViewModel = ViewModelProvider(this)[NetworkLogsViewModel::class.java]

        // The same string resource names the file loaded here and the file the clear button
        // overwrites.
        networkLogsViewModel.loadAnalyticsLogs(requireContext(), getString(R.string.prefs_file_analytics_logs))

        binding!!.secondButton.setOnClickListener {
            val intent = Intent().apply {
                action = Intent.ACTION_SEND
                // Sends the view model's accumulated text as plain text to an app handling
                // ACTION_SEND; startActivity throws if no app can handle it.
                putExtra(Intent.EXTRA_TEXT, networkLogsViewModel.stringBuilder.toString())
                type = "text/plain"
            }

            startActivity(intent)
        }

        // Clears the log file by overwriting it with empty content
        binding!!.firstButton.setOnClickListener {

            // Only the file is rewritten: the list on screen and the view model's stringBuilder
            // stay unchanged, and nothing happens without a context.
            context?.openFileOutput(getString(R.string.prefs_file_analytics_logs), Context.MODE_PRIVATE)
                ?.use { it.write("".toByteArray()) }
        }

        // Each emission installs an unfiltered adapter, so text already typed in the search field
        // is not applied until it changes again.
        networkLogsViewModel.analyticsLogsData.observe(viewLifecycleOwner) { logList ->
            val rvLogs = binding!!.recyclerView
            this.logList = logList

            val dividerItemDecoration = DividerItemDecoration(rvLogs.context, DividerItemDecoration.VERTICAL)
            rvLogs.addItemDecoration(dividerItemDecoration)

            val adapter = NetworkLogsAdapter(logList!!)
            rvLogs.adapter = adapter
            rvLogs.layoutManager = LinearLayoutManager(rvLogs.context)
        }

        val searchView = binding!!.inputField

        searchView.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(editable: Editable?) {
                val textToSearch = searchView.text.toString()

                // Filtering is a case-sensitive substring match: for "login", the row "POST
                // /login" stays and "Login ok" is dropped. Before the first emission logList is
                // null, so the adapter is set to null.
                binding!!.recyclerView.adapter = this@AnalyticsLogsFragment.logList?.let { list ->
                    if (textToSearch.isEmpty()) NetworkLogsAdapter(list)
                    else {
                        val filteredList = list.filter { it.contains(textToSearch) }

                        NetworkLogsAdapter(filteredList, textToSearch)
                    }
                }
            }
        })


    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_analytics_logs, container, false)
        // Each lookup throws a NullPointerException naming the missing resource ID, so a layout
        // mismatch fails here at creation.
        val clearBtn = root.findViewById<Button>(R.id.analytics_logs_bt_clear)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.analytics_logs_bt_clear)}"
            )
        val sendBtn = root.findViewById<Button>(R.id.analytics_logs_bt_send)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.analytics_logs_bt_send)}"
            )
        val searchEt = root.findViewById<AppCompatEditText>(R.id.analytics_logs_et_search)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.analytics_logs_et_search)}"
            )
        val rv = root.findViewById<RecyclerView>(R.id.analytics_logs_rv)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.analytics_logs_rv)}"
            )
        val textView = root.findViewById<TextView>(R.id.analytics_logs_tv_title)
            ?: throw NullPointerException(
                "Missing required view with ID: ${root.resources.getResourceName(R.id.analytics_logs_tv_title)}"
            )

        // The root is cast to LinearLayout, so the layout's top element must be one or this throws
        // ClassCastException.
        binding = ButtonsInputBinding(
            root as LinearLayout,
            clearBtn,
            sendBtn,
            searchEt,
            rv
        )

        return root
    }

    override fun onDestroyView() {
        binding = null
        super.onDestroyView()
    }

    companion object {
        fun newInstance(): AnalyticsLogsFragment {
            return AnalyticsLogsFragment()
        }
    }
}
