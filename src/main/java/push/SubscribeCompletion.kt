/*
 * Runs the given callback when a subscription update completes, in a new coroutine on the main
 * dispatcher so that it may touch the UI.
 */
package push

import com.elronex.listener.CompletionListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class SubscribeCompletion(private val onSubscribed: () -> Unit) : CompletionListener {
    override fun onComplete() {
        CoroutineScope(Dispatchers.Main).launch {
            onSubscribed()
        }
    }
}
