/*
 * Shows one image per page from a list of strings, loading each one with Glide into the item's
 * photo view. The view gets the transition name shared with the launching screen. Success and
 * failure both restart the activity's postponed enter transition, so the shared-element animation
 * always resumes. A tap closes the activity with the reverse transition. A long press passes the
 * bound adapter position to the caller's callback.
 */
package com.valletix.widget.photoview

import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.valletix.image.GlideApp
import com.valletix.widget.databinding.ItemImageBinding

class ImagePreviewAdapter(
    private val activity: AppCompatActivity,
    private val dataList: List<String>,
    private val longClickListener: (position: Int) -> Unit
) : RecyclerView.Adapter<ImagePreviewAdapter.ImageViewViewHolder>() {

    class ImageViewViewHolder(val binding: ItemImageBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ImageViewViewHolder {
        val binding = ItemImageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ImageViewViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ImageViewViewHolder, position: Int) {
        holder.binding.run {
            // This name must match the one the launching screen gave its shared view, or the enter
            // transition has nothing to animate between.
            photoView.transitionName = "photoview_share"

            GlideApp.with(activity)
                .load(dataList[position])
                .addListener(object : RequestListener<Drawable> {
                    override fun onResourceReady(
                        resource: Drawable,
                        model: Any,
                        target: Target<Drawable>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        // This resumes the transition the activity postponed while it waited for
                        // the image. Returning false lets Glide still set the drawable on the
                        // photo view.
                        activity.startPostponedEnterTransition()
                        return false
                    }

                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Drawable>,
                        isFirstResource: Boolean
                    ): Boolean {
                        // This also resumes on failure. Otherwise the postponed transition would
                        // keep the screen waiting with nothing to show.
                        activity.startPostponedEnterTransition()
                        return false
                    }
                })
                .into(photoView)

            photoView.setOnClickListener {
                activity.finishAfterTransition()
            }

            photoView.setOnLongClickListener {
                // This is the position captured when the item was bound. Returning true consumes
                // the long press, so no click follows it.
                longClickListener.invoke(position)
                true
            }
        }
    }

    override fun getItemCount(): Int = dataList.size
}
