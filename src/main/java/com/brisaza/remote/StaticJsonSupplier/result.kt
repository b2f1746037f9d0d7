package com.brisaza.remote.StaticJsonSupplier

import com.brisaza.model.staticJsonSupplier

/**
 * The config, or the error (network, parse or HTTP status) that kept it from arriving.
 */
sealed class result {
    data class Success(val data: staticJsonSupplier) : result()
    data class Error(val error: Throwable) : result()
}
