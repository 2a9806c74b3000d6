package app.list.holders

import android.os.Bundle

/**
 * Opens the given url as a web page.
 */
class ShowWebPageAction(

    val holder: WebLinkViewHolder,
    val url: String,

) : () -> Unit {

    override fun invoke() {
        val bundle = Bundle()
        // The page gets an empty title; only the url comes from the caller.
        bundle.putString("arg_title", "")
        bundle.putString("arg_url", url)
        holder.host.navigator.openWebPage(bundle)
    }
}
