package com.brisaza.remote.StaticJsonSupplier

import com.brisaza.model.staticJsonSupplier

/**
 * Success is the only subclass of this sealed class, so a when over it needs just that one branch.
 */
sealed class result {
    data class Success(val data: staticJsonSupplier) : result()
}
