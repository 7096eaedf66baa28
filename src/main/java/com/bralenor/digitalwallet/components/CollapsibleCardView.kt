/*
 * Implements a card whose header toggles a body section with animated height changes. Building it
 * with attributes inflates the card layout, fills the header and body containers from layout
 * resources named in the styled attributes, sets the body's starting visibility and may attach a
 * header click listener. bindCollapsibleContext can later apply a code-driven setup whose header
 * listener replaces that one. Each click builds a new expand or collapse animation, and its frames
 * are applied by expandStep or collapseStep in the companion.
 */
package com.bralenor.digitalwallet.components

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.FrameLayout
import androidx.cardview.widget.CardView
import ca.vallerel.R
import com.bralenor.utils.isVisible
import ca.vallerel.R.styleable

class CollapsibleCardView : CardView {

    /**
     * Skips setupComponent, so no card layout is inflated when no attributes are given.
     */
    constructor(context: Context) : super(context, null) { }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        setupComponent(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle) {
        setupComponent(context, attrs)
    }

    /**
     * Measures the body's full height, shrinks it to 1px, then returns an animation that grows it
     * back toward that height; cancelling restores wrap-content.
     */
    private fun expandAnimation(v: View, duration: Long): Animation {
        // Takes the body's natural height at its parent's width, with no height bound; this must
        // happen before the height is forced to 1 below.
        v.measure(
            MeasureSpec.makeMeasureSpec((v.parent as View).width, MeasureSpec.EXACTLY),
            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED))
        val targetHeight: Int = v.measuredHeight

        // The 1px height holds until the first frame with a fraction above zero sets a real
        // height.
        v.layoutParams.height = 1

        return configureAnimation(
            cancel = { wrapContentHeight(v) },
            applyTransformation = { fraction -> expandStep(v, targetHeight, fraction) }
        ).apply { this.duration = duration }
    }

    /**
     * Uses the height from the last measure pass, so the body must already have been laid out;
     * cancelling calls collapseStep with its default fraction of 1, which hides the body.
     */
    private fun collapseAnimation(v: View, duration: Long): Animation {
        val initialHeight: Int = v.measuredHeight

        return configureAnimation(
            cancel = { collapseStep(v, 1) },
            applyTransformation = { fraction -> collapseStep(v, initialHeight, fraction) },
        ).apply { this.duration = duration }
    }

    /**
     * Builds an animation that forwards each frame to [applyTransformation] and runs [cancel] when cancelled.
     */
    private fun configureAnimation(cancel: () -> Unit, applyTransformation: (Float) -> Unit): Animation =
        object : Animation() {
            // Receives the interpolated fraction, 0 to 1 with the default interpolator; the
            // Transformation is ignored because the height is changed directly.
            override fun applyTransformation(interpolatedTime: Float, t: Transformation?) {
                applyTransformation.invoke(interpolatedTime)
            }

            override fun cancel() {
                // Lets the base class stop the animation before the height fix-up runs.
                super.cancel()
                cancel.invoke()
            }

            // Tells the framework that layout bounds change on every frame.
            override fun willChangeBounds(): Boolean = true
        }

    /**
     * Collapsed hides the body with GONE and no animation; otherwise the body is made VISIBLE. The
     * body container must already be in the hierarchy.
     */
    fun setupInitialBodyStateBehavior(startCollapsed: Boolean) {

        return if (startCollapsed) {
            val bodyLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_body_fl)
            hideView(bodyLayoutFrame)
        } else {
            val bodyLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_body_fl)
            bodyLayoutFrame.visibility = View.VISIBLE
        }
    }

    fun bindCollapsibleContext(context: CollapsibleCardContext) {
        setupCollapseBehavior(context)
    }

    private fun setupComponent(context: Context, attrs: AttributeSet) {
        // Adds the card layout as children of this view, which provides the header and body
        // containers that the later steps look up.
        inflate(context, R.layout.view_collapsible_card, this)

        val style = context.theme.obtainStyledAttributes(attrs, styleable.CollapsibleCardView, 0, 0)

        setupCard(style)
    }

    /**
     * Setup backing layout container for each section that inflates a provided XML layout.
     */
    private fun setupSections(attrs: TypedArray) {
        // Index 4 gives the header layout and index 0 the body layout; each one is added into its
        // own container.
        inflateSection(CollapsibleCardSection(R.id.collapsible_card_header_fl), attrs.getResourceId(4, -1))
        inflateSection(CollapsibleCardSection(R.id.collapsible_card_body_fl), attrs.getResourceId(0, -1))
    }

    private fun inflateSection(section: CollapsibleCardSection, layout: Int) {
        val sectionContainer: FrameLayout = findViewById(section.id)
        // Inflating with a null parent drops the root's XML layout params, so addView gives it
        // default ones.
        LayoutInflater.from(context)
            .inflate(layout, null)
            .also { sectionContainer.addView(it) }
    }

    private fun setupCard(frameAttrs: TypedArray) {
        // Sections are inflated first because the initial state and the listener both act on the
        // body container.
        setupSections(frameAttrs)

        // Index 5 chooses collapsed; it defaults to false, so the body starts visible.
        val startCollapsed = frameAttrs.getBoolean(5, false)
        setupInitialBodyStateBehavior(startCollapsed)

        // Configure collapsible card click behavior
        val enableFrameCollapseBehavior: Boolean = frameAttrs.getBoolean(2, false)
        setupCollapseBehavior(frameAttrs, enableFrameCollapseBehavior)
    }

    private fun setupCollapseBehavior(
        frameAttrs: TypedArray,
        enableFrameCollapseBehavior: Boolean
    ) {
        // When this is false, the header gets no listener and the body keeps its initial state.
        if (enableFrameCollapseBehavior) {
            val bodyLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_body_fl)
            val headerLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_header_fl)

            // Durations are read from the attributes on each click: index 1 for collapse and index
            // 3 for expand, each falling back to 300 ms.
            headerLayoutFrame.setOnClickListener {
                if (bodyLayoutFrame.isVisible()) {
                    bodyLayoutFrame.startAnimation(
                        collapseAnimation(
                            v = bodyLayoutFrame,
                            duration = frameAttrs
                                .getInt(
                                    1,
                                    DEFAULT_COLLAPSE_DURATION.toInt()
                                )
                                .toLong()
                        )
                    )
                } else {
                    bodyLayoutFrame.startAnimation(
                        expandAnimation(
                            v = bodyLayoutFrame,
                            duration = frameAttrs
                                .getInt(
                                    3,
                                    DEFAULT_EXPAND_DURATION.toInt()
                                )
                                .toLong()
                        )
                    )
                }
            }
        }
    }

    /**
     * A disabled context changes nothing. An enabled one resets the initial state from expanded
     * and sets a header listener that replaces any listener from the XML setup.
     */
    private fun setupCollapseBehavior(context: CollapsibleCardContext) {
        if (context.enable) {
            setupInitialBodyStateBehavior(!context.expanded)

            val bodyLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_body_fl)
            val headerLayoutFrame: FrameLayout = findViewById(R.id.collapsible_card_header_fl)

            headerLayoutFrame.setOnClickListener {
                val isVisible = bodyLayoutFrame.isVisible()
                // The callback gets the visibility from before the toggle, so true means the body
                // is about to collapse; durations here are fixed at 300 ms.
                context.expandAnimation(isVisible)
                if (isVisible) {
                    bodyLayoutFrame.startAnimation(collapseAnimation(bodyLayoutFrame, DEFAULT_COLLAPSE_DURATION))
                } else {
                    bodyLayoutFrame.startAnimation(expandAnimation(bodyLayoutFrame, DEFAULT_EXPAND_DURATION))
                }
            }
        }
    }

    companion object {

        /**
         * Fallback durations in milliseconds; the attribute path converts them to Int for getInt.
         */
        private const val DEFAULT_EXPAND_DURATION = 300L
        private const val DEFAULT_COLLAPSE_DURATION = 300L

        private fun wrapContentHeight(v: View) {
            v.layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        }

        private fun hideView(v: View) {
            v.visibility = View.GONE
        }

        private fun expandStep(v: View, targetHeight: Int, fraction: Float = 0.0f) {
            // Show the view at the start; wrap its content once the animation is finished
            if (fraction == 0f) {
                v.visibility = View.VISIBLE
            } else {
                // The height scales linearly: a target of 200 at fraction 0.25 gives 50px, while
                // fraction 0 leaves the 1px set in expandAnimation.
                v.layoutParams.height = if (fraction == 1f) {
                    ViewGroup.LayoutParams.WRAP_CONTENT
                } else {
                    (targetHeight * fraction).toInt()
                }
                v.requestLayout()
            }
        }

        /**
         * Shrinks linearly from initialHeight: 200 at fraction 0.25 gives 200 - 50 = 150px. At
         * fraction 1 it sets GONE instead, and the last height stays in the params until
         * expandAnimation overwrites it.
         */
        private fun collapseStep(v: View, initialHeight: Int, fraction: Float = 1.0f) {
            if (fraction == 1f) {
                v.visibility = View.GONE
            } else {
                v.layoutParams.height = initialHeight - (initialHeight * fraction).toInt()
                v.requestLayout()
            }
        }
    }

}
