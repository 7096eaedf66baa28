/*
 * Shows a bottom-sheet dialog with a header and a list of strings, and reports the tapped string
 * to a Listener. newInstance packs the group name, title and items into the argument bundle and
 * attaches the listener directly. onCreate reads the bundle back and onCreateView fills the header
 * texts and builds the list. A tap calls the listener and then dismisses the sheet. The listener
 * lives only in a field and is cleared on detach, so taps do nothing whenever no listener is set.
 */
package com.bralenor.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.content.ContextCompat;

import text.TextFormatter;

import com.bralenor.adapters.BottomSheetAdapter;
import com.bralenor.views.DividerLineDecoration;
import com.bralenor.views.custom.TextView;

import java.util.ArrayList;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import ca.vallerel.R;

public class BottomSheetFragment extends BottomSheetDialogFragment {

    /**
     * Argument keys. The bundle is the only place these values survive recreation of the fragment.
     */
    private static final String BUNDLE_TITLE = "dpz_bottom_sheet_bundle_title";

    private static final String BUNDLE_GROUP_NAME = "dpz_bottom_sheet_bundle_group_name";

    private static final String BUNDLE_LIST_ITEMS = "dpz_bottom_sheet_bundle_list_items";

    private String mGroupName;
    private ArrayList<String> mItemList;
    private Listener mListener;
    private String mTitle;

    /**
     * Sets up a vertical list with divider lines between rows. The adapter receives the item list
     * and onItemSelected as its tap callback. setHasFixedSize tells RecyclerView that content
     * changes do not change its own size.
     */
    private void generateList(RecyclerView recyclerView) {

        final ArrayList<String> items = mItemList;
        final BottomSheetAdapter adapter = new BottomSheetAdapter(items, this::onItemSelected);

        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // getContext() is non-null here because this runs during onCreateView.
        final Drawable dividerDrawable =
                ContextCompat.getDrawable(getContext(), R.drawable.bg_light_grey_divider);
        recyclerView.addItemDecoration(new DividerLineDecoration(dividerDrawable));

        recyclerView.setAdapter(adapter);

    }

    /**
     * Called when an entry from the list was selected
     *
     * @param selectedItem the item they selected
     */
    private void onItemSelected(final String selectedItem) {
        // With no listener the sheet is not dismissed either, so the tap has no visible effect.
        if (mListener != null) {
            // The sheet title is passed as the second argument, which the Listener calls
            // instructions.
            mListener.onBottomSheetItemSelected(mGroupName, mTitle, selectedItem);
            dismiss();
        }
    }

    public static BottomSheetFragment newInstance(final String groupName, final String title, final ArrayList<String> itemList,
                                                  final Listener listener) {

        final Bundle args = new Bundle();
        args.putString(BUNDLE_TITLE, title);
        args.putString(BUNDLE_GROUP_NAME, groupName);
        args.putStringArrayList(BUNDLE_LIST_ITEMS, itemList);

        final BottomSheetFragment fragment = new BottomSheetFragment();

        // Assigned directly rather than through the bundle, so it is not restored if the system
        // recreates the fragment.
        fragment.mListener = listener;
        fragment.setArguments(args);

        return fragment;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // setStyle must run before the dialog is created for the theme to apply, which onCreate
        // guarantees.
        setStyle(STYLE_NORMAL, R.style.BottomSheetDialogTheme);

        Bundle bundle = getArguments();
        // newInstance always supplies arguments. mGroupName must end up non-null, because
        // onCreateView lower-cases it.
        if (bundle != null) {

            mItemList = bundle.getStringArrayList(BUNDLE_LIST_ITEMS);
            mTitle = bundle.getString(BUNDLE_TITLE);
            mGroupName = bundle.getString(BUNDLE_GROUP_NAME);

        }

    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {

        // The header shows the group name through TextFormatter. The subtitle places the
        // lower-cased group name into a string resource, and mTitle is not shown in this view.
        View rootView =
                layoutInflater.inflate(R.layout.fragment_bottom_sheet_dialog, container, false);
        ((TextView) rootView.findViewById(R.id.btm_sheet_dialog_tv_title)).setText(TextFormatter.format(mGroupName));
        ((TextView) rootView.findViewById(R.id.btm_sheet_dialog_tv_subtitle))
                .setText(getString(R.string.select_your_instruction_preference, mGroupName.toLowerCase()));

        generateList((RecyclerView) rootView.findViewById(R.id.btm_sheet_dialog_rv_options));

        return rootView;

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the host reference so a detached fragment does not keep it alive, and later taps
        // are ignored.
        this.mListener = null;
    }

    /**
     * Implemented by the host that opens the sheet. It is called once per accepted tap, just
     * before the sheet dismisses itself.
     */
    public interface Listener {

        /**
         * Called when an item from the list was selected.
         *
         * @param groupName    the group the items belong to
         * @param instructions the title of the sheet
         * @param itemSelected the item they selected
         */
        void onBottomSheetItemSelected(String groupName, String instructions, String itemSelected);

    }

}
