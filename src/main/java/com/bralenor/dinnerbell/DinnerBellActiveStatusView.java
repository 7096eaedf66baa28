/*
 * Shows the live state of a group order: group name, order and delivery times, a status message
 * and a member list fed to DinnerBellMemberAdapter. onAfterViews must run first to find the child
 * views and wire clicks. bindViewInitialSetUp then sets the owner flag and listener, chooses which
 * controls the owner or a member sees, and ends by calling bindActiveStatusUpdate, which later
 * refreshes can call alone. Clicks go through the static handle methods to private notify methods,
 * which forward to the Listener if one is set.
 */
package com.bralenor.dinnerbell;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import ca.vallerel.R;

import com.bralenor.analytics.Analytics;
import com.bralenor.common.BaseLinearLayout;
import com.bralenor.dinnerbell.adapters.DinnerBellMemberAdapter;
import com.bralenor.dinnerbell.model.DinnerBellGroupOrder;
import com.bralenor.dinnerbell.model.MemberAttendance;
import com.bralenor.dinnerbell.model.OrderStatus;
import com.bralenor.ecommerce.order.util.StringUtil;


import java.util.Iterator;
import java.util.List;

public class DinnerBellActiveStatusView extends BaseLinearLayout{

  /**
   * Called from the click lambdas set in onAfterViews; each static handler just forwards to the
   * matching instance method.
   */
  public static void handleCheckInClick(
      DinnerBellActiveStatusView view,
      android.view.View clickedView) {
    view.notifyMemberCheckIn(clickedView);
  }

  public static void handleRingBellClick(
      DinnerBellActiveStatusView view,
      android.view.View clickedView) {
    view.notifyOwnerRingBell(clickedView);
  }

  public static void handleManageClick(
      DinnerBellActiveStatusView view,
      android.view.View clickedView) {
    view.notifyManageSelected(clickedView);
  }

  public void bindActiveStatusUpdate(
      DinnerBellGroupOrder order) {
    List<DinnerBellGroupOrder.OrderAttendance> orderAttendanceList =
        order.getOrderAttendance();
    mStatusMessageTv.setText(getStatusMsgDetail(order, mIsGroupOwner));
    mAdapter.updateList(orderAttendanceList, mIsGroupOwner, order.getRequestingMemberAdvId());
    // Owners get no check-in button, so only a member's label is updated. Once the member has
    // answered (status not PENDING) it reads "update status", and nothing here switches it back.
    if (!mIsGroupOwner) {
      DinnerBellGroupOrder.OrderAttendance orderAttendance = getMember(order);
      if (orderAttendance != null) {
        if (orderAttendance.getAttendanceStatus() != MemberAttendance.PENDING) {
          mMemberCheckInButton.setText(R.string.update_status);
        }
      }
    }
  }

  public void bindPlaceOrderTime(
      String time) {
    // A blank time leaves the row as it was, so a row hidden during initial setup stays hidden
    // until a non-blank time arrives.
    if (StringUtil.isNotBlank(time)) {
      mPlaceOrderTime.setText(time);
      getViewById(R.id.dinner_bell_active_ll_order_placed_time).setVisibility(View.VISIBLE);
    }
  }

  /**
   * isGroupOwner is stored as the owner flag before bindActiveStatusUpdate reads it, and it picks the
   * "Owner" or "Member" analytics group.
   */
  public void bindViewInitialSetUp(
      DinnerBellGroupOrder order,
      boolean isGroupOwner,
      String orderTime,
      String expTime,
      Listener listener) {
    Analytics.Builder eventData = new Analytics.Builder("Dinner Bell Tracker Check In Tile", "/tracker/dinner_bell/check_in");
    eventData.group((isGroupOwner)
        ? "Owner"
        : "Member");
    Analytics.trackPageView(eventData.build());
    mListener = listener;
    mIsGroupOwner = isGroupOwner;
    // The group id is kept as the manage view's tag and read back in notifyManageSelected.
    this.mManageTv.setTag(order.getCustomerGroupId());
    TextView name = (TextView) getViewById(R.id.dinner_bell_active_tv_group_name);
    name.setText(order.getCustomerGroupName());
    if (StringUtil.isNotBlank(orderTime)) {
      mPlaceOrderTime.setText(orderTime);
    } else {
      getViewById(R.id.dinner_bell_active_ll_order_placed_time).setVisibility(View.GONE);
    }
    if (StringUtil.isNotBlank(expTime)) {
      name = (TextView) getViewById(R.id.dinner_bell_active_tv_delivery_exp_time);
      name.setText(expTime);
    } else {
      getViewById(R.id.dinner_bell_active_ll_delivery_exp_time).setVisibility(View.GONE);
    }
    if (mIsGroupOwner) {
      mMemberCheckInButton.setVisibility(View.GONE);
      // A NEW order shows the owner the pre-ring view in place of the active icon; any other
      // status shows the reverse.
      if (order.getStatus() == OrderStatus.NEW) {
        getViewById(R.id.dinner_bell_active_iv_active).setVisibility(View.GONE);
        getViewById(R.id.dinner_bell_active_view_pre_ring).setVisibility(View.VISIBLE);
      } else {
        getViewById(R.id.dinner_bell_active_iv_active).setVisibility(View.VISIBLE);
        getViewById(R.id.dinner_bell_active_view_pre_ring).setVisibility(View.GONE);
      }
    } else {
      DinnerBellGroupOrder.OrderAttendance orderAttendance = getMember(order);
      // A member missing from the attendance list, or with a blank id, gets no check-in button.
      if (orderAttendance != null) {
        mMemberCheckInButton.setVisibility(View.VISIBLE);
      } else {
        mMemberCheckInButton.setVisibility(View.GONE);
      }
    }
    bindActiveStatusUpdate(order);
  }

  private DinnerBellMemberAdapter mAdapter;

  private boolean mIsGroupOwner;

  private Listener mListener;

  private TextView mManageTv;

  private Button mMemberCheckInButton;

  private TextView mPlaceOrderTime;

  private TextView mStatusMessageTv;

  public DinnerBellActiveStatusView(
      Context context) {
    super(context);
  }

  public DinnerBellActiveStatusView(
      Context context,
      AttributeSet attributeSet) {
    super(context, attributeSet);
  }

  public DinnerBellActiveStatusView(
      Context context,
      AttributeSet attributeSet,
      int defStyleAttr) {
    super(context, attributeSet, defStyleAttr);
  }

  /**
   * Returns the attendance entry whose advertisement id matches the requesting member, or null.
   * For list [A, B] and id B, the loop takes A, finds no match, takes B and stops. For id C it
   * runs out after B and returns null.
   */
  private DinnerBellGroupOrder.OrderAttendance getMember(
      DinnerBellGroupOrder groupOrder) {
    String loggedInMemId = groupOrder.getRequestingMemberAdvId();
    if (StringUtil.isBlank(loggedInMemId)) {
      return null;
    }
    List<DinnerBellGroupOrder.OrderAttendance> attendanceList =
        groupOrder.getOrderAttendance();
    Iterator iterator = attendanceList.iterator();
    DinnerBellGroupOrder.OrderAttendance member;
    do {
      if (!iterator.hasNext()) {
        member = null;
        break;
      }
      member = (DinnerBellGroupOrder.OrderAttendance) iterator.next();
    } while (!loggedInMemId.equals(member.getAdvertisementId()));
    return member;
  }

  /**
   * Only NEW separates owner and member wording; RANG_BELL uses one message for both, and every
   * other status falls through to the stage-5 message.
   */
  private int getStatusMsgDetail(
      DinnerBellGroupOrder groupOrder,
      boolean isOwner) {
    if (groupOrder.getStatus() == OrderStatus.NEW) {
      if (isOwner) {
        return R.string.dinner_bell_owner_first_time;
      }
      return R.string.dinner_bell_member_new;
    } else if (groupOrder.getStatus() == OrderStatus.RANG_BELL) {
      return R.string.dinner_bell_member_owner_bell_rang;
    } else {
      return R.string.dinner_bell_member_owner_stage_5;
    }
  }

  /**
   * Passes on the group id stored as the tag in bindViewInitialSetUp.
   */
  private void notifyManageSelected(
      View view) {
    if (mListener != null) {
      mListener.onManageSelected((String) view.getTag());
    }
  }

  private void notifyMemberCheckIn(
      View view) {
    if (mListener != null) {
      mListener.onMemberCheckIn();
    }
  }

  private void notifyOwnerRingBell(
      View view) {
    if (mListener != null) {
      mListener.onOwnerRingBell();
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.view_dinner_bell_active_state;
  }

  @Override
  public void onAfterViews() {
    mManageTv = (TextView) getViewById(R.id.dinner_bell_active_tv_group_manager);
    // ORing the flag adds the underline while keeping the paint flags already set.
    mManageTv.setPaintFlags(
        mManageTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
    mManageTv.setOnClickListener(v -> handleManageClick(this, v));
    mPlaceOrderTime = (TextView) getViewById(R.id.dinner_bell_active_tv_order_placed_time);
    getViewById(R.id.dinner_bell_active_ib_ring_bell).setOnClickListener(v -> handleRingBellClick(this, v));
    mMemberCheckInButton = (Button) getViewById(R.id.dinner_bell_active_button_check_in);
    mMemberCheckInButton.setOnClickListener(v -> handleCheckInClick(this, v));
    mStatusMessageTv = (TextView) getViewById(R.id.dinner_bell_active_tv_status_msg_detail);
    RecyclerView recyclerView = (RecyclerView) getViewById(R.id.dinner_bell_active_rv_status);
    // Fixed size lets the list skip re-measuring itself when the adapter's contents change.
    recyclerView.setHasFixedSize(true);
    LinearLayoutManager linearLayoutManager =
        new LinearLayoutManager(getContext());
    recyclerView.setLayoutManager(
        linearLayoutManager);
    mAdapter = new DinnerBellMemberAdapter(getContext());
    recyclerView.setAdapter(
        mAdapter);
  }

  /**
   * Implemented by the host; every callback is optional because each notify method checks for
   * null.
   */
  public interface Listener {
    void onMemberCheckIn();
    void onOwnerRingBell();
    void onManageSelected(String customGroupId);
  }
}
