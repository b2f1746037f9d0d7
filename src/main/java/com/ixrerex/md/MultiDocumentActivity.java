/*
 * Adds the scan fragment to its container and keeps the credentials and a rotation manager for
 * fragments, which reach them through the callback interface. A close broadcast sets the
 * activity's result from its extras and finishes it. A fragment may register a callback that sees
 * back presses first, and screens name themselves for UI automation through the container's
 * content description.
 */
package com.ixrerex.md;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.ixrerex.MobileSDK;
import com.ixrerex.commons.utils.DeviceRotationManager;
import com.ixrerex.md.view.fragment.IMdActivityCallback;
import com.ixrerex.md.view.fragment.IMdFragmentCallback;
import com.ixrerex.md.view.fragment.MdScanFragment;
import com.ixrerex.sdk.models.CredentialsModel;

/**
 * Hosts the multi-document flow: the scan step, then the completion screen. Back presses go to the
 * fragment that registered itself; a CloseSdkIntent ends the flow with its result.
 */
public class MultiDocumentActivity extends AppCompatActivity implements IMdFragmentCallback {

    /**
     * Extra that holds the result code in a close broadcast.
     */
    private static final String RESULT = "com.ixrerex.mdx.RESULT";

    /**
     * Set by the fragment through registerActivityCallback; null until then, so back goes straight
     * to the default.
     */
    private IMdActivityCallback activityCallback;
    private CredentialsModel credentials;
    private DeviceRotationManager rotationManager;

    private final BroadcastReceiver closeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The result code comes from the broadcast, RESULT_CANCELED when absent, and all of
            // its extras go into the result intent.
            MultiDocumentActivity.this.setResult(intent.getIntExtra(RESULT, RESULT_CANCELED), new Intent().putExtras(intent));
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.md_activity_multidocument);
        // Null when the launching intent carries no credentials; fragments read it through
        // getCredentials.
        credentials = (CredentialsModel) getIntent().getSerializableExtra(MobileSDK.EXTRA_CREDENTIALS);
        rotationManager = new DeviceRotationManager(this);
        // Android 13 added the export flag; NOT_EXPORTED lets only this app's broadcasts reach the
        // receiver.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(closeReceiver, CloseSdkIntent.createIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(closeReceiver, CloseSdkIntent.createIntentFilter());
        }
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second scan fragment.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, new MdScanFragment()).commit();
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registration made in onCreate.
        unregisterReceiver(closeReceiver);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // A callback that returns true has handled back; otherwise the activity's default applies.
        if (activityCallback != null && activityCallback.onBackButtonPressed()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void registerActivityCallback(IMdActivityCallback callback) {
        activityCallback = callback;
    }

    /** Names the current screen for UI automation. */
    @Override
    public void setUiAutomationId(int stringId) {
        findViewById(R.id.fragment_container).setContentDescription(getString(stringId));
    }

    @Override
    public CredentialsModel getCredentials() {
        return credentials;
    }

    @Override
    public void animateActionbar(boolean animateWithoutActionbar) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar == null) return;
        if (animateWithoutActionbar) actionBar.hide();
        else actionBar.show();
    }

    @Override
    public DeviceRotationManager getRotationManager() {
        return rotationManager;
    }
}
