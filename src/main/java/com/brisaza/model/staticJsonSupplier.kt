package com.brisaza.model

/** The app's static config: the wrapped site's URL and the feature flags by name. */
data class staticJsonSupplier(
    val url: String,
    val flags: Map<String, Boolean>
)
