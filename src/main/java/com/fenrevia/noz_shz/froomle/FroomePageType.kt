/*
 * Page types, each carrying the raw string sent as page_type.
 */
package com.fenrevia.noz_shz.froomle

enum class FroomePageType(val rawVal: String) {
    HOME("home"),
    ARTICLE_DETAIL("article_detail"),
    CATEGORY("category"),
    OTHER("other"),
    PRODUCT_DETAIL("product_detail")
}
