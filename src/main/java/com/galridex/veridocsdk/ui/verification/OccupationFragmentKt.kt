package com.galridex.veridocsdk.ui.verification
