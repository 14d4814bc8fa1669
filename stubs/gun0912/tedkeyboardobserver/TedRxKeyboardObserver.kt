// Stand-in for gun0912.tedkeyboardobserver.TedRxKeyboardObserver (TedKeyboardObserver), which is not served here.
package gun0912.tedkeyboardobserver

import android.app.Activity
import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import io.reactivex.Observable

class TedRxKeyboardObserver(private val activity: Activity) {

    /** Emits whether the soft keyboard is shown, each time that changes. */
    fun listen(): Observable<Boolean> = Observable.create { emitter ->
        val content = activity.findViewById<View>(android.R.id.content)
        var shown: Boolean? = null
        val listener = ViewTreeObserver.OnGlobalLayoutListener {
            val visible = Rect().also { content.getWindowVisibleDisplayFrame(it) }
            val rootHeight = content.rootView.height
            val isShown = rootHeight - visible.bottom > rootHeight * 0.15
            if (isShown != shown) {
                shown = isShown
                emitter.onNext(isShown)
            }
        }
        content.viewTreeObserver.addOnGlobalLayoutListener(listener)
        emitter.setCancellable { content.viewTreeObserver.removeOnGlobalLayoutListener(listener) }
    }
}
