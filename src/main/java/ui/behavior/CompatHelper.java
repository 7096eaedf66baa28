/*
 * Gathers one-line static wrappers over platform APIs for expedited jobs, rounded screen corners,
 * ContentInfo builders and view translation requests, so callers reach each call through this
 * class. It holds no state.
 */
package ui.behavior;

import android.app.job.JobInfo;
import android.content.ClipData;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContentInfo;
import android.view.RoundedCorner;
import android.view.WindowInsets;
import android.view.autofill.AutofillId;
import android.view.translation.TranslationRequestValue;
import android.view.translation.ViewTranslationRequest;

public abstract class CompatHelper {

    public static void markExpedited(JobInfo.Builder builder) {
        // JobInfo.Builder.build() throws IllegalArgumentException if an expedited job is also made
        // periodic.
        builder.setExpedited(true);
    }

    public static RoundedCorner getTopRightCorner(WindowInsets windowInsets) {
        // The result is null when that corner is not rounded.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_RIGHT);
    }

    public static ContentInfo.Builder createContentInfoBuilder(ClipData clipData, int source) {
        // source is one of ContentInfo's SOURCE_ constants and tells receivers where the content
        // came from.
        return new ContentInfo.Builder(clipData, source);
    }

    public static void setContentFlags(ContentInfo.Builder builder, int flags) {
        // flags takes ContentInfo FLAG_ constants and replaces any flags set before.
        builder.setFlags(flags);
    }

    public static void setContentLinkUri(ContentInfo.Builder builder, Uri uri) {
        builder.setLinkUri(uri);
    }

    public static void setContentExtras(ContentInfo.Builder builder, Bundle bundle) {
        builder.setExtras(bundle);
    }

    public static RoundedCorner getTopLeftCorner(WindowInsets windowInsets) {
        // As with the top-right corner, the result is null when this corner is not rounded.
        return windowInsets.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT);
    }

    public static void setTextValue(ViewTranslationRequest.Builder builder, TranslationRequestValue translationRequestValue) {
        // "android:text" equals ViewTranslationRequest.ID_TEXT, the key under which a view's text
        // is sent for translation.
        builder.setValue("android:text", translationRequestValue);
    }

    public static ViewTranslationRequest.Builder createViewTranslationRequestBuilder(AutofillId autofillId, long virtualChildId) {
        // virtualChildId names a virtual child inside the view identified by autofillId.
        return new ViewTranslationRequest.Builder(autofillId, virtualChildId);
    }
}
