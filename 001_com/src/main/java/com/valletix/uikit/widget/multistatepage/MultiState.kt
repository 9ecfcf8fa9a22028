/*
 * Defines the page states a host can switch between; each one builds its own view and reacts to
 * two hooks. getOrCreateMultiStateView builds a new view on every call. Most subclasses inflate it
 * through onCreateMultiStateView, which also stores it in stateView for readers of multiStateView.
 * onMultiStateViewCreated and onFinished receive a view to set up or tear down, and only Error and
 * Skeleton do anything in them. Success returns a blank view and leaves multiStateView null.
 */
package com.valletix.uikit.widget.multistatepage

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.valletix.uikit.R

sealed class MultiState {

    protected var stateView: View? = null

    val multiStateView: View?
        get() = stateView

    protected fun onCreateMultiStateView(context: Context, layoutId: Int, container: ViewGroup): View {
        // Passing the container with attachToRoot false gives the view layout params from that
        // container without adding it, so attaching is left to the caller.
        stateView = LayoutInflater.from(context).inflate(layoutId, container, false)
        return stateView!!
    }

    internal abstract fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View
    internal abstract fun onMultiStateViewCreated(view: View)

    internal abstract fun onFinished(view: View)


    class Empty(val layoutId: Int = R.layout.uikit_layout_state_empty) : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            return onCreateMultiStateView(context, layoutId, container)
        }

        override fun onMultiStateViewCreated(view: View) {

        }

        override fun onFinished(view: View) {

        }
    }

    class Error(val layoutId: Int = R.layout.uikit_layout_state_server_error) : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            return onCreateMultiStateView(context, layoutId, container)
        }

        /**
         * Read at click time, so the retry action may be set before or after the view is built;
         * null makes the button do nothing.
         */
        private var retry: (() -> Unit)? = null

        override fun onMultiStateViewCreated(view: View) {
            // A custom layoutId must contain btn_state_page_refresh; otherwise this lookup yields
            // null and the listener call throws.
            val btnRefresh = view.findViewById<Button>(R.id.btn_state_page_refresh)
            btnRefresh.setOnClickListener {
                retry?.invoke()
            }
        }

        fun setRetry(retry: (() -> Unit)?) {
            this.retry = retry
        }

        override fun onFinished(view: View) {
        }
    }


    class Loading(val layoutId: Int = R.layout.uikit_layout_state_loading)  : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            return onCreateMultiStateView(context, layoutId, container)
        }

        override fun onMultiStateViewCreated(view: View) {

        }

        override fun onFinished(view: View) {

        }
    }

    class Skeleton(private val layoutId: Int) : MultiState() {

        /**
         * The number of skeleton row copies to stack. Set it before the view is built, because it
         * is read only there.
         */
        var itemSize: Int = 1

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            val frameLayout = FrameLayout(context)
            frameLayout.setBackgroundColor(Color.parseColor("#F7F7F7"))
            val shimmerFrameLayout = ShimmerFrameLayout(context)
            shimmerFrameLayout.setShimmer(
                Shimmer.AlphaHighlightBuilder()
                    .setBaseAlpha(1.0f) // 背景初始透明度
                    .setHighlightAlpha(0.0f) // 高亮透明度
                    .setWidthRatio(0.7f)
                    .setDuration(1300)  // 动画闪动一次的时间
                    .build()
            )

            // One item is inflated straight into the shimmer layout. Any other count goes through
            // a vertical LinearLayout, since the shimmer layout is a FrameLayout and would stack
            // the copies on top of each other.
            if (itemSize == 1) {
                LayoutInflater.from(context).inflate(layoutId, shimmerFrameLayout)
            } else {
                val layout = LinearLayout(context)
                layout.orientation = LinearLayout.VERTICAL
                var size = itemSize
                // The post-decrement runs the body itemSize times, e.g. 3 checks 3, 2 and 1 and
                // inflates three rows; 0 or less adds none.
                while (size-- > 0) {
                    LayoutInflater.from(context).inflate(layoutId, layout)

                }
                shimmerFrameLayout.addView(layout)
            }

            frameLayout.addView(shimmerFrameLayout)
            // The returned and stored view is the outer FrameLayout, not the shimmer layout inside
            // it.
            stateView = frameLayout
            return stateView!!
        }

        /**
         * Shimmer starts only when the given view is itself a ShimmerFrameLayout; any other view
         * is ignored.
         */
        override fun onMultiStateViewCreated(view: View) {
            (view as? ShimmerFrameLayout)?.startShimmer()
        }

        override fun onFinished(view: View) {
            (view as? ShimmerFrameLayout)?.stopShimmer()
        }
    }


    class Refresh(val layoutId: Int = R.layout.uikit_layout_state_refresh) : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            return onCreateMultiStateView(context, layoutId, container)
        }

        override fun onMultiStateViewCreated(view: View) {

        }

        override fun onFinished(view: View) {

        }
    }

    class Success : MultiState() {
        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            return View(context)
        }

        override fun onMultiStateViewCreated(view: View) {

        }

        override fun onFinished(view: View) {

        }
    }

}
