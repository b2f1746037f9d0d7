/*
 * Stand-in for part of the ID-scanning SDK (com.ixrerex), outside code that no registry serves:
 * written from this project's callers, with the members they call.
 */
package com.ixrerex.sdk.models;

import com.ixrerex.core.data.document.DocumentScanMode;
import com.ixrerex.core.data.document.ScanSide;

import java.io.Serializable;

/** One scanned side of a document: its side, scan mode and the picture taken (JPEG bytes). */
public class BaseScanPartModel implements Serializable {
    private final ScanSide scanSide;
    private final DocumentScanMode scanMode;
    private byte[] scannedImage;

    public BaseScanPartModel(ScanSide scanSide, DocumentScanMode scanMode) {
        this.scanSide = scanSide;
        this.scanMode = scanMode;
    }

    public byte[] getScannedImage() {
        return scannedImage;
    }

    public void setScannedImage(byte[] scannedImage) {
        this.scannedImage = scannedImage;
    }
}
