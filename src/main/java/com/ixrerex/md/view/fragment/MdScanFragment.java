/*
 * Shows the scan help and takes the document's picture with the system camera app, reporting to
 * MdScanPresenter. The presenter decides when to call hideHelp, which starts the capture into a
 * new temporary file; the picture's bytes go back to the presenter, which calls showComplete to
 * replace this fragment with CompleteFragment.
 */
package com.ixrerex.md.view.fragment;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;

import com.ixrerex.core.mvp.presenter.RequiresPresenter;
import com.ixrerex.md.R;
import com.ixrerex.md.complete.MdScanPresenter;
import com.ixrerex.md.models.MdSettingsModel;
import com.ixrerex.md.view.interactors.MdScanView;
import com.ixrerex.persistence.DataAccess;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * The scan step: its help (naming the document when the settings give its name), then the
 * document's picture, taken by the system camera app (the camera is a device; the front one when
 * the settings ask for it). A cancelled picture ends the scan.
 */
@RequiresPresenter(MdScanPresenter.class)
public class MdScanFragment extends MdxBaseFragment<MdScanPresenter> implements MdScanView {

    private TextView help;
    private File photo;
    private MdSettingsModel settings;

    /**
     * Registered while the fragment is being built, since activity-result registration must happen
     * before the fragment is created.
     */
    private final ActivityResultLauncher<Uri> takePicture = registerForActivityResult(
            new ActivityResultContracts.TakePicture() {
                @Override
                public Intent createIntent(Context context, Uri output) {
                    Intent intent = super.createIntent(context, output);
                    // settings is loaded in onCreateView, before any capture starts.
                    if (settings != null && settings.isCameraFacingFront()) {
                        // Extras that various camera apps read to pick the front camera; an app
                        // that ignores them uses its own choice.
                        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                        intent.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
                        intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
                    }
                    return intent;
                }
            }, taken -> {
                // Cancelling the camera finishes the whole activity, not only this step.
                if (!taken) {
                    requireActivity().finish();
                    return;
                }
                try {
                    // The whole JPEG is read into memory and handed to the presenter.
                    getPresenter().onPictureTaken(Files.readAllBytes(photo.toPath()));
                } catch (IOException e) {
                    // A read failure becomes an unchecked exception.
                    throw new IllegalStateException("Can't read the picture", e);
                }
            });

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.md_fragment_scan, container, false);
        help = view.findViewById(R.id.scan_help);
        settings = DataAccess.load(requireContext(), MdSettingsModel.class);
        // Otherwise the layout's own help text stays.
        if (settings != null && settings.getDocumentName() != null && !settings.getDocumentName().isEmpty()) {
            help.setText(getString(R.string.md_scan_help_document, settings.getDocumentName()));
        }
        return view;
    }

    /** The scan step looks the same in both orientations. */
    @Override
    public void handleOrientationChange(boolean portrait, boolean rebuild) {
    }

    @Override
    public void showHelp() {
        help.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideHelp() {
        // Hiding the help also starts the capture, and a new temporary file is made each time.
        help.setVisibility(View.GONE);
        try {
            photo = File.createTempFile("scan_", ".jpg", requireContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES));
        } catch (IOException e) {
            throw new IllegalStateException("Can't create the picture's file", e);
        }
        // The authority must match a FileProvider declared for the app, or getUriForFile throws
        // IllegalArgumentException.
        takePicture.launch(FileProvider.getUriForFile(requireContext(), "com.galridex.fileprovider", photo));
    }

    @Override
    public void showComplete() {
        // Not added to the back stack, so back does not return to the scan step.
        getParentFragmentManager().beginTransaction().replace(R.id.fragment_container, new CompleteFragment()).commit();
    }
}
