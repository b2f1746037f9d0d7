/*
 * Backs a RecyclerView that lists the selected files plus one trailing action row. getItemCount
 * adds that extra row, and getItemViewType chooses among a lone upload prompt, file rows and a
 * final "more" row. Both action rows ask the callback to upload, and a file row's close button
 * reports its position to the callback before removing that file. Both additions through addItem
 * and deletions refresh the whole list, so the trailing row switches between the upload and more
 * layouts as the list empties or fills.
 */
package com.galridex.veridocsdk.ui.verification.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView
import com.galridex.veridocsdk.R
import com.galridex.veridocsdk.databinding.ItemFileBinding
import com.galridex.veridocsdk.ui.extension.inflate
import java.io.File

/**
 * Adaptador para la vista de archivos
 */
class FilesAdapter constructor(
    private val mCallback: FileUploadCallback
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var items: MutableList<File> = mutableListOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The Int is the enum ordinal returned by getItemViewType, so values() maps it back to the
        // same constant.
        val currentViewType = ViewType.values()[viewType]
        return when (currentViewType) {
            ViewType.FILE -> {
                val itemBinding = ItemFileBinding.inflate(
                    LayoutInflater.from(parent.context),
                    parent,
                    false
                )
                FileViewHolder(itemBinding)
            }
            ViewType.UPLOAD -> {
                val itemBinding = parent.inflate(R.layout.item_upload_image)
                UploadViewHolder(itemBinding)
            }
            ViewType.MORE -> {
                val itemBinding = parent.inflate(R.layout.item_upload_more)
                MoreViewHolder(itemBinding)
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        return when (holder) {
            is FileViewHolder -> holder.bind(items[position])
            is UploadViewHolder -> holder.bind()
            is MoreViewHolder -> holder.bind()
            else -> {}
        }
    }

    override fun getItemViewType(position: Int): Int {
        return when {
            // An empty list still has a count of 1, so position 0 becomes the single upload
            // prompt.
            items.isEmpty() -> ViewType.UPLOAD.ordinal
            // With two files the count is 3: positions 0 and 1 are FILE, and position 2 (equal to
            // items.size) falls through to MORE.
            items.isEmpty().not() && position != items.size -> ViewType.FILE.ordinal
            else -> ViewType.MORE.ordinal
        }
    }

    /**
     * There is always one row more than there are files, so the count is never below 1.
     */
    override fun getItemCount(): Int = items.size + 1;

    fun addItem(file: File) {
        items.add(file)
        // A full refresh is needed because the trailing row's type depends on whether the list is
        // empty. After the first add, position 0 turns from UPLOAD into FILE, and a MORE row
        // appears at position 1.
        notifyDataSetChanged()
    }

    inner class FileViewHolder constructor(
        val binding: ItemFileBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: File) {
            with(itemView) {
                binding.name.text = item.name
                binding.closeBtn.setOnClickListener {
                    // The position is read before the removal, so the callback receives the index
                    // the file held while it was shown.
                    mCallback.deleteFile(layoutPosition)
                    // remove deletes the first element equal to item. File equality compares
                    // paths, so duplicates of the same path remove only one entry per click.
                    items.remove(item)
                    notifyDataSetChanged()
                }
            }
        }
    }

    inner class UploadViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val upload: ImageView = itemView.findViewById(R.id.imageView9)

        fun bind() {
            upload.setOnClickListener {
                mCallback.uploadFile()
            }
        }
    }

    inner class MoreViewHolder constructor(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val layout: LinearLayoutCompat = itemView.findViewById(R.id.layout)

        fun bind() {
            layout.setOnClickListener {
                mCallback.uploadFile()
            }
        }
    }

    enum class ViewType {
        FILE,
        UPLOAD,
        MORE
    }

    /**
     * uploadFile is called from both the empty-list prompt and the trailing more row.
     */
    interface FileUploadCallback {
        fun deleteFile(layoutPosition: Int)
        fun uploadFile()
    }
}
