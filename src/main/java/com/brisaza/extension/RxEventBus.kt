package com.brisaza.extension

/** The app's event bus, which App builds at start; nothing posts to it yet. */
class RxEventBus
