/*
 * Models the states a page can show: success, empty, loading, refresh, error and a shimmering
 * skeleton. Each state builds its own view for a container when getOrCreateMultiStateView is
 * called. A caller then calls onMultiStateViewCreated to wire up or start that view, and calls
 * onFinished when the state is left. The layout-based states inflate through
 * onCreateMultiStateView, and Skeleton assigns stateView itself. Either way, multiStateView
 * exposes the view that state built most recently. Success returns a bare View without recording
 * it, so its multiStateView stays null.
 */
package com.valletix.widget.multistatepage

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.LayoutRes
import com.facebook.shimmer.Shimmer
import com.facebook.shimmer.ShimmerFrameLayout
import com.valletix.widget.R

sealed class MultiState {

    /**
     * Null until this state builds a view, and replaced on every later build.
     */
    protected var stateView: View? = null
    val multiStateView: View?
        get() = stateView

    /**
     * Inflates with attachToRoot false, so the container supplies layout params while the caller
     * adds the view itself.
     */
    protected fun onCreateMultiStateView(context: Context, layoutId: Int, container: ViewGroup): View {
        val inflate = LayoutInflater.from(context).inflate(layoutId, container, false)
        stateView = inflate
        return inflate
    }

    /**
     * In every subclass shown, each call builds a new view instead of returning stateView.
     */
    internal abstract fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View

    internal abstract fun onMultiStateViewCreated(view: View)

    internal abstract fun onFinished(view: View)

    class Success : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View = View(context)

        override fun onMultiStateViewCreated(view: View) = Unit

        override fun onFinished(view: View) = Unit

    }

    class Empty(
        @LayoutRes val layoutId: Int = R.layout.layout_state_empty
    ) : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View =
            onCreateMultiStateView(context, layoutId, container)

        override fun onMultiStateViewCreated(view: View) = Unit

        override fun onFinished(view: View) = Unit

    }

    class Loading(@LayoutRes val layoutId: Int = R.layout.layout_state_loading) : MultiState() {
        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View =
            onCreateMultiStateView(context, layoutId, container)

        override fun onMultiStateViewCreated(view: View) = Unit

        override fun onFinished(view: View) = Unit

    }

    class Refresh(@LayoutRes val layoutId: Int = R.layout.layout_state_refresh) : MultiState() {

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View =
            onCreateMultiStateView(context, layoutId, container)

        override fun onMultiStateViewCreated(view: View) = Unit

        override fun onFinished(view: View) = Unit

    }

    class Error(@LayoutRes val layoutId: Int = R.layout.layout_state_server_error) : MultiState() {

        /**
         * Read only when the button is clicked, so setRetry works before or after the view is
         * created.
         */
        private var retry: (() -> Unit)? = null

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View =
            onCreateMultiStateView(context, layoutId, container)

        override fun onMultiStateViewCreated(view: View) {
            view.findViewById<Button>(R.id.btn_state_page_refresh).setOnClickListener {
                retry?.invoke()
            }
        }

        override fun onFinished(view: View) = Unit

        fun setRetry(retry: (() -> Unit)?) {
            this.retry = retry
        }

    }

    class Skeleton(
        @LayoutRes private val layoutId: Int
    ) : MultiState() {

        /**
         * With a value of 1, the layout is inflated straight into the shimmer. Any other value
         * stacks that many copies in a vertical LinearLayout, so 3 gives three rows and 0 gives an
         * empty column.
         */
        var itemSize = 1

        override fun getOrCreateMultiStateView(context: Context, container: ViewGroup): View {
            val wrapper = FrameLayout(context).apply {
                setBackgroundColor(Color.parseColor("#F7F7F7"))
            }
            val shimmer = ShimmerFrameLayout(context).apply {
                // Base alpha 1 with highlight alpha 0 makes a see-through band, sized by width
                // ratio 0.7, sweep over the placeholders for 1300 ms.
                val color = Shimmer.AlphaHighlightBuilder().run {
                    setBaseAlpha(1f)
                    setHighlightAlpha(0f)
                    setWidthRatio(.7f)
                    setDuration(1300)
                    build()
                }
                setShimmer(color)
            }
            if (itemSize == 1) {
                LayoutInflater.from(context).inflate(layoutId, shimmer)
            } else {
                // Stack itemSize copies of the placeholder layout vertically
                val linear = LinearLayout(context).apply {
                    orientation = LinearLayout.VERTICAL
                }
                repeat(itemSize) {
                    LayoutInflater.from(context).inflate(layoutId, linear)
                }
                shimmer.addView(linear)
            }
            wrapper.addView(shimmer)
            // The returned and recorded view is the FrameLayout wrapper, not the
            // ShimmerFrameLayout nested inside it.
            return wrapper.also { stateView = it }
        }

        /**
         * Acts only when handed a ShimmerFrameLayout itself; any other view, including the wrapper
         * returned above, is ignored.
         */
        override fun onMultiStateViewCreated(view: View) {
            (view as? ShimmerFrameLayout)?.startShimmer()
        }

        /**
         * Uses the same cast as onMultiStateViewCreated, so it stops only a view that was actually
         * started.
         */
        override fun onFinished(view: View) {
            (view as? ShimmerFrameLayout)?.stopShimmer()
        }

    }

}
