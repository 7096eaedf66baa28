/*
 * Binds each DialogContent to a row showing its image, a 1-based number and its text. Once the row
 * is measured, the image height is set from the entry's resolution so the picture keeps its
 * proportions. Glide loads the image with disk caching turned off.
 */
package com.bralenor.contactless

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bralenor.contactless.dto.DialogContent
import com.bralenor.utils.ViewUtil

class DynamicDialogItemAdapter(
    private val displayList: List<DialogContent>
) : RecyclerView.Adapter<DynamicDialogItemAdapter.ViewHolder>() {

    override fun getItemCount() = displayList.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val entry = displayList[position]
        // resolution must not be null, or !! throws during binding.
        val aspectRatio = ViewUtil.getAspectRatio(entry.resolution!!)

        holder.imageView.apply {
            viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself on its first call, so the height is set once per
                    // bind, after measuring gives a real width. For example, width 900 with ratio
                    // 1.5 gives height 600.
                    viewTreeObserver.removeOnPreDrawListener(this)
                    layoutParams.height = (measuredWidth / aspectRatio).toInt()
                    requestLayout()
                    return true
                }
            })
        }
        Glide.with(holder.imageView.context).load(entry.imageUrl)
            .apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.NONE))
            .into(holder.imageView)

        // Position 0 shows "1.", position 1 shows "2.".
        holder.textViewNumber.text = "${position + 1}."
        holder.textViewDescription.text = entry.text
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.view_dynamic_dialog_item, parent, false)
        return ViewHolder(view)
    }

    inner class ViewHolder(val containerView: View) :
        RecyclerView.ViewHolder(containerView) {
        val imageView: ImageView = itemView.findViewById(R.id.dialog_dynamic_item_iv)
        val textViewNumber: TextView = itemView.findViewById(R.id.dialog_dynamic_item_tv_number)
        val textViewDescription: TextView = itemView.findViewById(R.id.dialog_dynamic_item_tv_description)
    }
}
