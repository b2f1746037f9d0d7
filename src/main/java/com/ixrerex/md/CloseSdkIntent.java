/*
 * Builds the broadcast that ends the SDK flow, carrying either a scan reference with a success
 * result or error codes and a message with a cancelled result. A filter for receivers and a
 * Parcelable creator come with it.
 */
package com.ixrerex.md;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Parcel;
import android.os.Parcelable;

public class CloseSdkIntent extends Intent {
    public CloseSdkIntent() {
        // Carries only the action; the creator uses it as an empty shell before reading the
        // parcel.
        super("com.ixrerex.mdx.CLOSE_SDK");
    }

    public CloseSdkIntent(String scanReference) {
        super("com.ixrerex.mdx.CLOSE_SDK");
        this.putExtra(MultiDocumentSDK.EXTRA_SCAN_REFERENCE, scanReference);
        this.putExtra("com.ixrerex.mdx.RESULT", Activity.RESULT_OK);
    }

    public CloseSdkIntent(int errorCode, int detailedErrorCode, String errorMessage) {
        super("com.ixrerex.mdx.CLOSE_SDK");
        this.putExtra(MultiDocumentSDK.EXTRA_ERROR_CODE, errorCode);
        this.putExtra(MultiDocumentSDK.EXTRA_DETAILED_ERROR_CODE, detailedErrorCode);
        this.putExtra(MultiDocumentSDK.EXTRA_ERROR_MESSAGE, errorMessage);
        // The result extra lets receivers tell an error from the success form without checking for
        // which extras exist.
        this.putExtra("com.ixrerex.mdx.RESULT", Activity.RESULT_CANCELED);
    }

    public static IntentFilter createIntentFilter() {
        // Matches the action every constructor sets, so one registered receiver gets all three
        // forms.
        return new IntentFilter("com.ixrerex.mdx.CLOSE_SDK");
    }

    /*
     * Parcelable implementation
     */
    public static final Parcelable.Creator<CloseSdkIntent> CREATOR = new Parcelable.Creator<CloseSdkIntent>() {

        @Override
        public CloseSdkIntent createFromParcel(Parcel source) {
            CloseSdkIntent intent = new CloseSdkIntent();
            // Fills the action and extras from the parcel, replacing the bare action set by the
            // constructor.
            intent.readFromParcel(source);
            return intent;
        }

        @Override
        public CloseSdkIntent[] newArray(int size) {
            return new CloseSdkIntent[size];
        }
    };
}
