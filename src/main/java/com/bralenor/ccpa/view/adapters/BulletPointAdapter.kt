/*
 * Shows a fixed array of strings as a list, inflating one row per entry and binding each row's
 * text together with an accessibility label that states its position.
 */
package com.bralenor.ccpa.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import ca.vallerel.R
import com.bralenor.views.custom.TextView

class BulletPointAdapter(private val bulletPoints: Array<String>) :
        RecyclerView.Adapter<BulletPointAdapter.BulletPointHolder>() {
    override fun getItemCount(): Int {
        return bulletPoints.size
    }

    override fun onBindViewHolder(holder: BulletPointHolder, position: Int) {
        // The total size is passed to each row so its label can state the count.
        holder.bind(bulletPoints[position], position, bulletPoints.size)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BulletPointHolder {
        return BulletPointHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_bullet_point_item, parent, false)
        )
    }

    class BulletPointHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val tvBulletPoint: TextView = itemView.findViewById(R.id.tv_bullet_point)
        /**
         * Position is zero-based, hence the +1: index 0 in a three-entry array holding "Email"
         * reads "1 of 3, Email".
         */
        fun bind(bulletPoint: String, position: Int, size: Int) {
            tvBulletPoint.text = bulletPoint
            // Spoken position of the item within the list
            tvBulletPoint.contentDescription = String.format(
                    "%d of %d, %s",
                    position + 1,
                    size,
                    bulletPoint
            )
        }
    }
}
