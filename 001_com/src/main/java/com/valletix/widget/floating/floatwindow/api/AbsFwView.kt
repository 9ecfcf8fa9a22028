/*
 * Provides the base for a draggable floating view placed inside an activity's layout.
 * performCreate builds a FrameLayout root around the subclass's child view, sends the root's
 * touches to TouchProxy, and that proxy calls back onDown, onMove and onUp. Position is held in
 * the shared FwLocationConfig: refreshLocation clamps or rescales it for the current screen and
 * orientation, and updateViewLayout copies it into the root's margins. performCreate must run
 * before fwView, parentView or isShow are used, and performDestroy releases the root, handler and
 * activity references.
 */
package com.valletix.widget.floating.floatwindow.api

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.valletix.extension.getPxWithDp
import com.valletix.utilkit.extension.gone
import com.valletix.utilkit.extension.visible
import com.valletix.manager.ActivityManager
import com.valletix.utils.getScreenHeight
import com.valletix.utils.getScreenWidth
import com.valletix.utils.screenIsVertical
import com.valletix.logkit.LOG
import com.valletix.widget.R
import com.valletix.widget.floating.floatwindow.FwLocationConfig
import com.valletix.widget.floating.floatwindow.TouchProxy
import com.valletix.widget.floating.floatwindow.data.VisibleType
import com.valletix.widget.floating.floatwindow.manager.FwViewManager
import com.valletix.widget.floating.floatwindow.utils.tagName
import java.lang.ref.WeakReference

abstract class AbsFwView: FwViewInterface, TouchProxy.OnTouchEventListener {

    val TAG= tagName

    var bundle: Bundle? = null
    /**
     * Bound to the looper of the constructing thread, or null on a thread without a Looper, in
     * which case post and postDelayed do nothing.
     */
    private var mHandler: Handler?=null
    private var mRootView: FrameLayout?=null
    private var mChildView:View?=null
    /**
     * Held weakly so the floating view does not keep the activity alive.
     */
    private var mAttachActivity: WeakReference<Activity>?=null

    init {
        mHandler = Looper.myLooper()?.let { Handler(it) }
    }

    val fwView:FrameLayout?
        get() = mRootView

    val parentView:FrameLayout
        get() {
            // Throws unless performCreate has run and the root has been added to a FrameLayout
            // parent.
            return mRootView!!.parent as FrameLayout
        }

    /**
     * Created on first use; this class receives the proxy's onDown, onMove and onUp callbacks.
     */
    private val mTouchProxy by lazy { TouchProxy(this) }
    protected val viewProps= ViewArgs()

    fun performCreate(context: Context){
        // Any exception during creation is logged and swallowed, so the root may be left partly
        // built instead of crashing the host.
        try {
            // Runs before the root exists, so fwView is still null inside onCreate.
            onCreate(context)

            mRootView=FrameLayout(context)
            mRootView!!.id=R.id.float_window_contentview_id

            mChildView = onCreateView(context, mRootView)
            mRootView!!.addView(mChildView)

            mRootView!!.setOnTouchListener { v, event -> mTouchProxy.onTouchEvent(v,event) }
            onViewCreated(mRootView)

            // Only updates FwLocationConfig; the margins are applied later by updateViewLayout.
            refreshLocation()
        }catch (e:Exception){
            LOG.e(TAG,"e===>"+e.message)
            e.printStackTrace()
        }
    }

    fun refreshLocation(){
        val x= FwLocationConfig.x
        val y= FwLocationConfig.y
        refreshLocation(x,y)
    }

    /**
     * Example: saved x=1240 in landscape (width 2340), now portrait 1080 wide with fwWidth 100: xP
     * = 1240/(2340-100) ≈ 0.554, newX ≈ 0.554*980 = 542, keeping the same relative position.
     */
    private fun refreshLocation(x:Int,y:Int){
        var newX=x
        var newY=y
        // With no activity available, the stored location is left unchanged.
        activity?.let {
            // Sizes are recomputed from dimension resources on every call and stored on
            // FwViewManager, where onMove and the logging read them.
            FwViewManager.fwWidth = getPxWithDp(it, R.dimen.dp_36)
            FwViewManager.fwHeight = getPxWithDp(it, R.dimen.dp_55)

            Log.d(TAG,"refreshLocation,width:"+ FwViewManager.fwWidth +",screenWidth:"+ getScreenWidth(it) +",isVertical:"+ screenIsVertical(it))
            //当前方向与保存的方向不同时进行转换位置，x,y百分比
            if(viewProps.forceEdgeRight) {
                // Pins the left edge so the view touches the right screen edge whatever the drag;
                // this is the ViewArgs default.
                newX = getScreenWidth(it) - FwViewManager.fwWidth
            } else if (newX > getScreenWidth(it) - FwViewManager.fwWidth || FwLocationConfig.isVertical!=screenIsVertical(it)) {
                val xP = x.toFloat() / ((if (FwLocationConfig.isVertical!=screenIsVertical(it)) getScreenHeight(it) else getScreenWidth(it)) - FwViewManager.fwWidth)
                // Capping the ratio at 1 keeps x at most screenWidth - fwWidth.
                newX = (xP.coerceAtMost(1f) * (getScreenWidth(it) - FwViewManager.fwWidth)).toInt()
            }
            // False while no orientation has been saved yet, so the first placement only clamps y.
            val rotated = FwLocationConfig.isVertical!=null && FwLocationConfig.isVertical!=screenIsVertical(it)
            if (newY > getScreenHeight(it) - FwViewManager.fwHeight || rotated){
                val yP = y.toFloat() / ((if (rotated) getScreenWidth(it) else getScreenHeight(it)) - FwViewManager.fwHeight )
                newY = (yP.coerceAtMost(1f) * (getScreenHeight(it) - FwViewManager.fwHeight)).toInt()
            }
            // Keeps the view from going above the top of the screen.
            newY = newY.coerceAtLeast(0)
            // The orientation is saved with the position so that the next call can detect a
            // rotation.
            FwLocationConfig.changeLocation(newX,newY,screenIsVertical(it))
        }
    }

    var activity:Activity?
        get() {
            // An explicitly set activity wins even after it has been collected; then null is
            // returned, with no fallback to the top activity.
            return if(mAttachActivity!=null)
                mAttachActivity!!.get()
            else {
                ActivityManager.getTopActivity()?.get()
            }
        }
        set(value) {
            // Null is ignored, so the setter cannot clear the reference; performDestroy and
            // onDestroy clear the field directly.
            if (value!=null)
                mAttachActivity= WeakReference(value)}

    fun performDestroy(){
        // After this, post and postDelayed become no-ops; onDestroy runs last, once the references
        // are already cleared.
        mHandler =null
        mRootView=null
        mAttachActivity=null
        onDestroy()
    }

    override fun onDestroy() {
        mAttachActivity=null
    }

    /**
     * The tag records the last change that took effect. SHOW is ignored after FORCE_HIDE, and HIDE
     * is ignored after FORCE_SHOW. The forced types always apply. The tag changes only when
     * visibility actually changes, except that FORCE_SHOW is always recorded.
     */
    override fun changeFwVisible(type: VisibleType){
        when (type) {
            VisibleType.SHOW->{
                // Before performCreate fwView is null, so every branch does nothing.
                if(fwView?.visibility != View.VISIBLE && (fwView?.tag!=VisibleType.FORCE_HIDE)){
                    fwView?.run { fwView?.visible() }
                    fwView?.tag=type
                }
            }
            VisibleType.HIDE->{
                if((fwView?.visibility == View.VISIBLE) && (fwView?.tag!=VisibleType.FORCE_SHOW)){
                    fwView?.run {fwView?.gone() }
                    fwView?.tag=type
                }
            }
            VisibleType.FORCE_SHOW -> {
                if(fwView?.visibility != View.VISIBLE){
                    fwView?.run {fwView?.visible() }
                }
                fwView?.tag=type
            }
            VisibleType.FORCE_HIDE -> {
                if(fwView?.visibility == View.VISIBLE){
                    fwView?.run {fwView?.gone() }
                    fwView?.tag=type
                }
            }
        }
    }

    /**
     * x and y are unused; dx and dy are added to the stored position. Example: y=2300, dy=100,
     * screen height 2340, fwHeight 150 gives 2400, which refreshLocation clamps to 2190.
     */
    override fun onMove(x: Int, y: Int, dx: Int, dy: Int) {
        if(!canDrag()){
            return
        }
        activity?.let {
            val newX = if (viewProps.forceEdgeRight) {
                getScreenWidth(it) - FwViewManager.fwWidth
            } else {
                FwLocationConfig.x + dx
            }
            val newY = FwLocationConfig.y + dy
            refreshLocation(newX, newY)
        }
        // Runs even without an activity, reapplying the current stored position.
        updateViewLayout()
    }

    override fun onUp(x: Int, y: Int) {
        if(!canDrag()){
            return
        }
        // Snaps to an edge only if edgePinned is set; a view forced to the right edge is already
        // there.
        if (!viewProps.edgePinned) return
        if (viewProps.forceEdgeRight) return
        animatedMoveToEdge()
    }

    override fun onDown(x: Int, y: Int) {
        if(!canDrag()){
            return
        }
    }

    override fun onPause() {

    }

    override fun onResume() {
        // Requesting a layout makes the root re-measure when the activity resumes.
        immInvalidate()
    }

    fun isShow():Boolean{
        // Throws before performCreate or after performDestroy; isShown also needs the view and its
        // ancestors to be visible and attached.
        return mRootView!!.isShown
    }

    open fun updateViewLayout(){
        // Skipped before creation and after destroy.
        if (mRootView!=null && mChildView!=null){
            Log.d(TAG,"updateViewLayout,width:${FwViewManager.fwWidth},screenWidth:${getScreenWidth(activity)},isVertical:${activity?.let { screenIsVertical(it) }}")
            mRootView?.run {
                // Needs the root to already carry FrameLayout.LayoutParams, which it gets by being
                // added to a FrameLayout parent.
                val lp= mRootView!!.layoutParams as FrameLayout.LayoutParams
                lp.leftMargin= FwLocationConfig.x
                lp.topMargin= FwLocationConfig.y
                lp.width=FrameLayout.LayoutParams.WRAP_CONTENT
                lp.height=FrameLayout.LayoutParams.WRAP_CONTENT
                // The margins are measured from the top-start corner of the parent.
                lp.gravity = Gravity.TOP.or(Gravity.START)
                mRootView!!.layoutParams=lp
            }
        }
    }

    fun post(run: Runnable){
        mHandler?.post (run)
    }

    fun postDelayed(run: Runnable,delayMillis:Long){
        mHandler?.postDelayed (run,delayMillis)
    }

    fun dealDecorRootView(decorRootView: ViewGroup?){

    }

    fun setDoKitViewNotResponseTouchEvent(view: View?) {
        // The listener returns false and consumes nothing, so the view's own touch handling runs;
        // it also replaces any earlier listener.
        view?.setOnTouchListener { v, event -> false }
    }

    open fun immInvalidate() {
        mRootView?.requestLayout()
    }

    private fun animatedMoveToEdge() {
        val decorRootView = mRootView ?: return

        val width = decorRootView.width
        // Gives up unless the root is attached to a ViewGroup parent.
        val screenWidth = (decorRootView.parent as? ViewGroup)?.let { parent ->
            getScreenWidth(parent.context)
        } ?: return

        val startX = FwLocationConfig.x
        makeAnimator(
            startX, width, screenWidth
        ) { animator ->
            animator.addUpdateListener {
                // On each frame x is written, refreshLocation re-clamps it for the current screen,
                // and updateViewLayout moves the view.
                FwLocationConfig.changeX(it.animatedValue as Int)
                refreshLocation(FwLocationConfig.x, FwLocationConfig.y)
                updateViewLayout()
            }
        }
    }

    // Animates from startValue to the nearer screen edge (0 or screenSize - getSize).
    private fun makeAnimator(startValue: Int, getSize: Int, screenSize: Int, action: (animator:ValueAnimator) ->Unit) {
        // A width of zero means the view has not been laid out yet, so no animation starts.
        if (getSize <= 0) return

        if (screenSize <= 0) return

        val endValue = when {
            // Example: screen 1080, width 100: the threshold is 980/2 = 490, so a start of 400
            // animates to 0 and 600 animates to 980.
            startValue <= (screenSize - getSize) / 2 -> 0
            else -> screenSize - getSize
        }

        val animator = ValueAnimator.ofInt(startValue, endValue).apply{
                duration = 150
        }
        action.invoke(animator)
        animator.start()
    }

    override fun canDrag(): Boolean {
        // Subclasses return false to make onDown, onMove and onUp ignore drags.
        return true
    }


    class ViewArgs {
        /**
         * True by default, which keeps the view on the right edge and disables edge snapping in
         * onUp.
         */
        var forceEdgeRight: Boolean = true

        /**
         * When set, releasing a drag animates the view to the nearer left or right edge.
         */
        var edgePinned: Boolean = false
    }
}
