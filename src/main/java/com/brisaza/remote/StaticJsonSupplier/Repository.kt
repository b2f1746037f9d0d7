/*
 * Callback-based contract for fetching the static config as a result.
 */
package com.brisaza.remote.StaticJsonSupplier

interface Repository {

    fun getData(callback: (result) -> Unit)

}
