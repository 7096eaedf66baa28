/*
 * Shows one cooking instruction row: the group label and the current choice, prefixed with the
 * instruction type. bind picks which instruction to show, adds a text watcher that puts the type
 * in front of any text set on the row, and forwards taps with every option name. Text set later
 * through updateInstructionInView gets the same prefix from that watcher.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import ca.vallerel.R
import com.bralenor.analytics.Analytics
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.views.custom.TextView

class SpecialInstructionView(context: Context) : BaseLinearLayout(context) {

    /**
     * Assigned in onAfterViews; bind and updateInstructionInView both need it set first.
     */
    private lateinit var tvInstruction: TextView

    interface Listener {
        fun onInstructionTapped(
            groupName: String,
            instructionType: String,
            instructionsList: List<String>
        )
    }

    fun bind(
        groupName: String,
        instructionType: String,
        instructionsList: List<CookingInstruction>,
        selectedCookingInstructions: List<CookingInstruction>,
        defaultCookingInstructions: List<CookingInstruction>,
        listener: Listener,
    ) {
        findViewById<TextView>(R.id.special_instruction_tv_instruction_category).text =
            formatName(groupName)
        // Selected wins over default, which wins over the first entry. singleOrNull gives null for
        // zero or several matches, so two selected entries in one list fall through. An empty list
        // throws.
        val instruction =
            instructionsList.singleOrNull { it in selectedCookingInstructions }
                ?: instructionsList.singleOrNull { it in defaultCookingInstructions }
                ?: instructionsList[0]
        // Added before the name is set so that the first text also gets the prefix: type "BAKE"
        // with name "Well done" shows "Bake Well done".
        tvInstruction.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // Off while it writes the prefix, so its own text change does not call it again.
                tvInstruction.removeTextChangedListener(this)
                tvInstruction.text = "%s %s".format(formatName(instructionType), tvInstruction.text)
                tvInstruction.addTextChangedListener(this)
            }
            override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) {}
        })
        tvInstruction.text = instruction.name
        tvInstruction.setOnClickListener {
            // The event name uses the lowercased type, and the listener gets plain names, not
            // CookingInstruction objects.
            Analytics.trackEvent(
                Analytics.Builder("Pizza Builder Details")
                    .eventName(String.format("special instruction  %s clicked", instructionType.lowercase()))
                    .build()
            )
            listener.onInstructionTapped(groupName,instructionType, instructionsList.map { it.name })
        }
    }

    override fun onAfterViews() {
        tvInstruction = findViewById(R.id.special_instruction_tv_instruction)
    }

    override fun getLayoutId() = R.layout.view_special_instruction

    /**
     * Callers pass the bare name; the watcher added in bind adds the type prefix.
     */
    fun updateInstructionInView(instruction: String) {
        tvInstruction.text = instruction
    }
}

/**
 * Shows a menu name such as "BAKE" or "cut style" as "Bake" or "Cut style".
 */
private fun formatName(name: String): String =
    name.lowercase().replaceFirstChar { it.titlecase() }
