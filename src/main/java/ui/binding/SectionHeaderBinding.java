package ui.binding;

import android.widget.LinearLayout;

import com.bralenor.product.builder.view.SectionHeader;

/**
 * Pairs a SectionHeader with a LinearLayout.
 */
public final class SectionHeaderBinding {
    public final SectionHeader header;
    public final LinearLayout container;

    /**
     * There is no root argument; both views are stored as given.
     */
    public SectionHeaderBinding(SectionHeader header, LinearLayout container) {
        this.header = header;
        this.container = container;
    }
}
