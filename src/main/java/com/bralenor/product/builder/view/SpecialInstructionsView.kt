/*
 * Stacks one SpecialInstructionView per instruction type in the map's iteration order, with
 * dividers between them, and serves as their listener, relaying each tap to its own Listener.
 * updateInstructionInView finds a row from the key's position in a map, so callers must pass a map
 * with the same keys in the same order as the one bound. It also needs the container to hold only
 * these rows and dividers.
 */
package com.bralenor.product.builder.view

import android.content.Context
import android.widget.LinearLayout
import androidx.core.view.get
import ca.vallerel.R
import com.bralenor.common.BaseLinearLayout
import com.bralenor.ecommerce.order.models.menu.CookingInstruction
import com.bralenor.ecommerce.order.models.menu.CookingInstructionGroup
import com.bralenor.views.DividerView
import java.util.Locale

class SpecialInstructionsView(context: Context) : BaseLinearLayout(context),
    SpecialInstructionView.Listener {

    private lateinit var llContainer: LinearLayout
    /**
     * Set by bindInstructions; rows exist only after that call, so taps cannot reach it before it
     * is assigned.
     */
    private lateinit var listener: Listener

    fun bindInstructions(
        cookingInstructionsGroupMap: Map<String, CookingInstructionGroup>,
        cookingInstructionsMap: Map<String, List<CookingInstruction>>,
        selectedCookingInstructions: List<CookingInstruction>,
        defaultCookingInstructions: List<CookingInstruction>,
        listener: Listener
    ) {
        this@SpecialInstructionsView.listener = listener

        // The key is the instruction type; a key with no entry in the group map gets an empty
        // group name.
        cookingInstructionsMap.entries.forEachIndexed { index, entry ->
            val specialInstructionView = SpecialInstructionView(context)
            val cookingInstructionGroup = cookingInstructionsGroupMap[entry.key]
            specialInstructionView.bind(
                cookingInstructionGroup?.name ?: "",
                entry.key,
                entry.value,
                selectedCookingInstructions,
                defaultCookingInstructions,
                this
            )
            llContainer.addView(specialInstructionView)
            // No divider after the last row.
            if (index != cookingInstructionsMap.size - 1) {
                llContainer.addView(DividerView(context))
            }
        }
    }

    interface Listener {
        fun onSpecialInstructionsTapped(
            groupName: String,
            instructionType: String,
            instructionsList: List<String>
        )
    }

    fun bindSectionHeader(number: Int?) {
        // Locale.US keeps the uppercasing free of locale-specific rules, such as the Turkish
        // dotted i.
        findViewById<SectionHeader>(R.id.special_instructions_cv_header).bind(
            number,
            getString(R.string.special_instructions).uppercase(Locale.US)
        )
    }

    override fun onAfterViews() {
        llContainer = findViewById(R.id.special_instructions_ll_main)
    }

    override fun getLayoutId() = R.layout.view_special_instructions

    /**
     * Relays a row tap upward unchanged.
     */
    override fun onInstructionTapped(
        grouName: String,
        instructionType: String,
        instructionsList: List<String>
    ) {
        listener.onSpecialInstructionsTapped(grouName, instructionType, instructionsList)
    }

    /**
     * Row k sits at child 2k, so the third key (index 2) is child 4. A type missing from the map
     * gives index -2, and the child lookup then throws.
     */
    fun updateInstructionInView(
        cookingInstructionsMap: Map<String, List<CookingInstruction>>,
        instructionType: String,
        instruction: String
    ) {
        // Each instruction view is followed by a divider, so views sit at even positions
        val index = cookingInstructionsMap.keys.indexOf(instructionType) * 2
        (llContainer[index] as SpecialInstructionView).updateInstructionInView(instruction)
    }
}
