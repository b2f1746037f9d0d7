/*
 * File-private keys that reuse the fragment's names without clashing.
 */
package com.galridex.veridocsdk.ui.verification

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
