/*
 * Loads each string in dataList into the item's photoView with Glide, one page per entry. Whether
 * the load succeeds or fails, it calls startPostponedEnterTransition on the host activity, so a
 * postponed enter transition resumes once an image settles either way. A tap finishes the activity
 * with its exit transition. A long press passes the bound position to longClickListener.
 */
package com.valletix.uikit.widget.photoview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valletix.uikit.databinding.UikitItemImageBinding

class ImagePreviewAdapter(
    private val activity: AppCompatActivity,
    private val dataList: List<String>,
    private val longClickListener: (Int) -> Unit
) : RecyclerView.Adapter<ImagePreviewAdapter.ImageViewViewHolder>() {

    class ImageViewViewHolder(val binding: UikitItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewViewHolder {
        val binding = UikitItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewViewHolder, position: Int) {
        val binding = holder.binding
        // Every page gets the same transition name, whatever its position.
        binding.photoView.transitionName = "photoview_share"
        Glide.with(activity).load(dataList[position])
            .addListener(object : RequestListener<Drawable> {
                override fun onLoadFailed(
                    e: GlideException?, model: Any?, target: Target<Drawable>,
                    isFirstResource: Boolean
                ): Boolean {
                    // Resuming here too keeps a postponed transition from waiting forever after a
                    // failed load; returning false leaves the failure to Glide's normal handling.
                    activity.startPostponedEnterTransition()
                    return false
                }

                override fun onResourceReady(
                    resource: Drawable, model: Any, target: Target<Drawable>?,
                    dataSource: DataSource, isFirstResource: Boolean
                ): Boolean {
                    activity.apply {
                        // 加载完成开启转场
                        startPostponedEnterTransition()
                    }
                    // Returning false lets Glide put the drawable into photoView as usual.
                    return false
                }

            })
            .into(binding.photoView)
        binding.photoView.setOnClickListener { activity.finishAfterTransition() } // 关闭当前Activity
        binding.photoView.setOnLongClickListener {
            // The index is the position captured when this page was bound.
            longClickListener.invoke(position)
            true
        }
    }

    override fun getItemCount(): Int = dataList.size

}
