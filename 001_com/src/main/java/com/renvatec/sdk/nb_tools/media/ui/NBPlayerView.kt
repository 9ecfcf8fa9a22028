/*
 * Hosts video in a frame whose aspect ratio matches the video. The inflated layout supplies a
 * tinyContentFrame. setPlayer adds a single SurfaceView or TextureView to that frame the first
 * time it runs, moves the video output from any previous IMediaPlayer to the new one, and then
 * sizes the frame from the player's current video size. The surface type is fixed by the first
 * call, and a surfaceType passed later is ignored.
 */
package com.renvatec.sdk.nb_tools.media.ui

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build.VERSION.SDK_INT
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.SurfaceView
import android.view.TextureView
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import androidx.media3.common.VideoSize
import com.valletix.mediakit.databinding.MediakitTinyPlayerViewBinding as PlayerViewBinding
import com.renvatec.sdk.nb_tools.media.core.IMediaPlayer

class NBPlayerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : FrameLayout(context, attrs) {

    private var player: IMediaPlayer? = null

    companion object {
        const val SURFACE_TYPE_SURFACE_VIEW = 1 // 表面视图
        const val SURFACE_TYPE_TEXTURE_VIEW = 2 // 纹理视图
        private const val SURFACE_TYPE_NONE = 0 //  无
    }

    private val binding: PlayerViewBinding by lazy {
        PlayerViewBinding.inflate(LayoutInflater.from(context), this, false)
    }

    /**
     * Created at most once by setSurface and never removed, so it stays either a SurfaceView or a
     * TextureView for the life of this view.
     */
    private var surfaceView: View? = null

    /**
     * SURFACE_TYPE_NONE adds no surface, and setPlayer then attaches the player to nothing,
     * because neither type check matches a null surfaceView.
     */
    private fun setSurface(surfaceType: Int) {
        if (surfaceView == null) {
            if (surfaceType != SURFACE_TYPE_NONE) {
                val params = ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                )

                // A SurfaceView is used only on API 24 and above when TextureView was not
                // requested, so below API 24 every type other than NONE gets a TextureView.
                surfaceView = if (SDK_INT >= 24 && surfaceType != SURFACE_TYPE_TEXTURE_VIEW) {
                    SurfaceView(context).apply {
                        // 生命周期
                        if (SDK_INT >= 34) {
                            // On API 34 and above, the surface lifecycle is set to follow the
                            // view's window attachment.
                            Api34.setSurfaceLifecycleToFollowsAttachment(this)
                        }
                    }
                } else {
                    TextureView(context)
                }
                surfaceView?.layoutParams = params
                surfaceView?.isClickable = false
                // The surface goes into the content frame, not into this layout, so the frame's
                // aspect ratio and resize mode control its size.
                binding.tinyContentFrame.addView(surfaceView)
            }
        }
    }

    init {
        // The binding is inflated with attachToParent false, so its root must be added here or
        // nothing would show.
        addView(binding.root)
    }

    /**
     * 纹理视图和普通视图 只能2选1
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun setPlayer(mediaPlayer: IMediaPlayer, surfaceType: Int = SURFACE_TYPE_SURFACE_VIEW) {
        setSurface(surfaceType)
        // Passing the same player again returns after setSurface, so its surface is not re-bound
        // and the aspect ratio is not recomputed.
        if (this.player == mediaPlayer) {
            return
        }

        // The previous player is detached from the shared surface before the new one is attached.
        if (this.player != null) {
            if (surfaceView is TextureView) {
                player?.clearVideoTextureView(surfaceView as TextureView)
            } else if (surfaceView is SurfaceView) {
                player?.clearVideoSurfaceView(surfaceView as SurfaceView)
            }
        }

        this.player = mediaPlayer

        if (surfaceView is TextureView) {
            player!!.setVideoTextureView(surfaceView as TextureView)
        } else if (surfaceView is SurfaceView) {
            player!!.setVideoSurfaceView(surfaceView as SurfaceView)
        }
        // The ratio is read once, at binding time, and a player whose size is not yet known gives
        // 0.
        updateAspectRatio()
    }

    private fun updateAspectRatio() {
        val videoSize = player?.videoSize ?: VideoSize.UNKNOWN
        val width = videoSize.width
        val height = videoSize.height
        val pixelWidthHeightRatio = videoSize.pixelWidthHeightRatio
        // Example: 1920x1080 at pixel ratio 1.0 gives 1.778, and 1440x1080 at 1.333 gives about
        // 1.777. A zero width or height, as in VideoSize.UNKNOWN, gives 0 and avoids dividing by
        // zero.
        val videoAspectRatio =
            if (height == 0 || width == 0) 0f else width * pixelWidthHeightRatio / height

        binding.tinyContentFrame.setAspectRatio(videoAspectRatio)
        // 3: fill mode
        binding.tinyContentFrame.setResizeMode(3)
    }

    @RequiresApi(34)
    private object Api34 {
        @RequiresApi(34)
        fun setSurfaceLifecycleToFollowsAttachment(surfaceView: SurfaceView) {
            surfaceView.setSurfaceLifecycle(SurfaceView.SURFACE_LIFECYCLE_FOLLOWS_ATTACHMENT)
        }
    }
}
