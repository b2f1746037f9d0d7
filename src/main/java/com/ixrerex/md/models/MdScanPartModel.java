/*
 * Scan-part model persisted under PersistWith("MdScanPartModel"), always constructed for the front
 * side in manual scan mode.
 */
package com.ixrerex.md.models;

import com.ixrerex.commons.PersistWith;
import com.ixrerex.core.data.document.DocumentScanMode;
import com.ixrerex.core.data.document.ScanSide;
import com.ixrerex.sdk.models.BaseScanPartModel;

@PersistWith("MdScanPartModel")
public class MdScanPartModel extends BaseScanPartModel {
    public MdScanPartModel() {
        super(ScanSide.FRONT, DocumentScanMode.MANUAL);
    }
}
