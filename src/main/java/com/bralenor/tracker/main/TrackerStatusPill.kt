/*
 * Puts a tracker status pill into the activity's tracker_fl_tracker_pill container. It starts as
 * an embedded TrackerWebFragment and, when the view model reports a web theme failure, swaps that
 * fragment for a native TrackerStatusView. The fallback view is filled from trackerStatusData when
 * it is created and on onStart, then kept current from trackerStatusChangedData. Construction
 * itself registers observers and commits the fragment, so the activity's view model and container
 * must exist before an instance is created.
 */
package com.bralenor.tracker.main

import android.widget.FrameLayout

import androidx.fragment.app.commit

import ca.vallerel.R

import com.bralenor.analytics.FirebaseLogger
import com.bralenor.ecommerce.order.models.tracker.TrackerOrderStatus
import com.bralenor.fragments.tracker.TrackerWebFragment
import com.bralenor.model.TrackerInfo
import com.bralenor.tracker.model.PlaceOrderTrackerInfo
import com.bralenor.views.TrackerStatusView

class TrackerStatusPill(
	private val activity: TrackerActivity,
	private val trackerInfo: TrackerInfo,
	private val placeOrderTrackerInfo: PlaceOrderTrackerInfo?
) {
	private var trackerStatusView: TrackerStatusView? = null
	private var trackerWebFragment: TrackerWebFragment? = null

	init {
		setUpUI()
	}

	private fun setUpUI() {
		activity.trackerViewModel.trackerWebThemeFailedToLoadData.observe(
			activity,
			this::onTrackerWebThemeFailed
		)

		// Without place-order info, only the service method is passed and every order field is
		// null.
		trackerWebFragment = if (placeOrderTrackerInfo == null) {
			TrackerWebFragment.newInstance(
				trackerInfo.serviceMethod,
				null,
				null,
				null,
				null,
				null
			)
		} else {
			val orderDtoData = placeOrderTrackerInfo.orderDto
			TrackerWebFragment.newInstance(
				trackerInfo.serviceMethod,
				orderDtoData.storePlaceOrderTime,
				orderDtoData.estimatedWaitMinutes,
				orderDtoData.storeOrderID,
				placeOrderTrackerInfo.isCarsideOrder,
				orderDtoData.futureOrderTime
			)
		}

		activity.supportFragmentManager.commit {
			add(
				R.id.tracker_fl_tracker_pill,
				trackerWebFragment!!
			)
		}
	}

	fun onTrackerWebThemeFailed(trackerWebThemeFailData: Boolean) {
		// The null check makes the fallback happen only once: later failure events find
		// trackerWebFragment null and do nothing.
		trackerWebFragment?.let {
			FirebaseLogger.logError(activity, TRACKER_WEB_FAILURE)
			activity.supportFragmentManager.commit {
				remove(it)
			}
			trackerWebFragment = null
			setUpTrackerPillFallBack()
		}
	}

	private fun setUpTrackerPillFallBack() {
		trackerStatusView = TrackerStatusView(activity).apply {
			activity.findViewById<FrameLayout>(R.id.tracker_fl_tracker_pill).addView(this)
			// Show the last known status, or the started status if there is none.
			activity.trackerViewModel.trackerStatusData.value?.let {
				setCurrentStatus(it)
			} ?: setStatusAsStarted(trackerInfo.serviceMethod)
		}
		// Observing only after the fallback view exists keeps the !! in onTrackerStatusChanged
		// from meeting a null view.
		activity.trackerViewModel.trackerStatusChangedData.observe(activity, this::onTrackerStatusChanged)
	}

	fun onStart() {
		// Before any fallback the view is null, so both branches do nothing.
		activity.trackerViewModel.trackerStatusData.value?.also {
			trackerStatusView?.setCurrentStatus(it)
		} ?: trackerStatusView?.setStatusAsStarted(trackerInfo.serviceMethod)
	}

	/**
	 * Clears the status view animation when the tracker activity stops.
	 */
	fun onStop() {
		trackerStatusView?.clearAnimation()
	}

	fun onTrackerStatusChanged(trackerOrderStatus: TrackerOrderStatus) {
		trackerStatusView!!.setCurrentStatus(trackerOrderStatus)
	}

	companion object {
		private const val TRACKER_WEB_FAILURE = "TRACKER_WEB_FAILURE"
	}
}
