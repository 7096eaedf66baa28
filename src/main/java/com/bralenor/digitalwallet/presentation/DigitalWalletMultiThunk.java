/*
 * Bundles three unrelated deferred computations whose index is fixed by the constructor used:
 * highlighting after a RecyclerView scroll, building an array of element descriptors, and calling
 * Http2Connection.j. The serialName and second fields are untyped slots whose meaning depends on
 * that index. count is passed straight through in cases 0 and 2 and sets the array size in case 1.
 */
package com.bralenor.digitalwallet.presentation;

import androidx.recyclerview.widget.RecyclerView;

import com.launchdarkly.sdk.android.s0_2;

import go.ElementKind;

import io.DescriptorSpec;
import io.DescriptorSpecImpl;

import java.util.List;

import kotlin.jvm.functions.Function0;

import kotlinx.serialization.descriptors.SerialDescriptor;

import okhttp3.internal.http2.Http2Connection;

public final class DigitalWalletMultiThunk implements Function0 {
    public final int index;
    public final int count;
    public final Object serialName;
    public final Object second;

    /**
     * Sets index 1. descriptorSpec must provide at least count elementNames, or the loop throws
     * ArrayIndexOutOfBoundsException.
     */
    public DigitalWalletMultiThunk(int count, String serialName, DescriptorSpecImpl descriptorSpec) {
        this.index = 1;
        this.count = count;
        this.serialName = serialName;
        this.second = descriptorSpec;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0:
                return DigitalWalletActivity.highlightAfterScroll((DigitalWalletActivity) this.serialName, (RecyclerView) this.second, this.count);
            case 1:
                String str = (String) this.serialName;
                DescriptorSpec descriptorSpec = (DescriptorSpecImpl) this.second;
                int size = this.count;
                // One descriptor per element, named "<serialName>.<elementName>"
                SerialDescriptor[] serialDescriptorArr = new SerialDescriptor[size];
                // With count 0 the loop is skipped and an empty array is returned; a negative
                // count has already thrown NegativeArraySizeException at the allocation above.
                for (int i = 0; i < size; i++) {
                    serialDescriptorArr[i] = s0_2.g(str + '.' + descriptorSpec.elementNames[i], ElementKind.INSTANCE, new SerialDescriptor[0]);
                }
                return serialDescriptorArr;
            default:
                return Http2Connection.j((Http2Connection) this.serialName, this.count, (List) this.second);
        }
    }

    /**
     * Sets index 0 for the highlight after scrolling; the activity and RecyclerView fill the two
     * untyped slots.
     */
    public DigitalWalletMultiThunk(DigitalWalletActivity digitalWalletActivity, RecyclerView recyclerView, int count) {
        this.index = 0;
        this.serialName = digitalWalletActivity;
        this.second = recyclerView;
        this.count = count;
    }

    /**
     * Sets index 2; the connection, count and list are passed to Http2Connection.j unchanged.
     */
    public DigitalWalletMultiThunk(Http2Connection connection, int count, List list) {
        this.index = 2;
        this.serialName = connection;
        this.count = count;
        this.second = list;
    }
}
