/*
 * Bottom sheet where the user picks one of two options, video or voice, and reports the pick
 * through getType. The two views act as a radio pair: clicking one marks it selected, clears the
 * other and swaps the trailing check drawables. Confirming passes whether the video view is
 * selected. getSong is never called here; it is only handed on, together with getType, to the
 * ChooseSongDialog that the back button opens.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.widget.Button
import androidx.databinding.DataBindingUtil
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogChoosePushTypeBinding
import com.dordelio.ttmic.http.Song

class ChoosePushTypeDialog(
    context: Context,
    getSong: (song: Song) -> Unit,
    getType: (isVideo: Boolean) -> Unit
) : BottomSheetDialog(context, R.style.MyBottomSheetStyle) {

    init {
        val binding: DialogChoosePushTypeBinding = DataBindingUtil.inflate(
            layoutInflater,
            R.layout.dialog_choose_push_type,
            null,
            false
        )
        // Video starts selected, so confirming without touching either option reports true.
        binding.video.isSelected = true
        setContentView(binding.root)
        binding.back.setOnClickListener {
            dismiss()
            // Dismisses this sheet first, then opens a new ChooseSongDialog with the same two
            // callbacks so the flow can continue from there.
            ChooseSongDialog(context, getSong, getType).show()
        }

        binding.close.setOnClickListener {
            dismiss()
        }


        // Both drawables are loaded once and shared by the two click handlers below.
        val checked = context.resources.getDrawable(R.drawable.ic_studio_checked)
        val check = context.resources.getDrawable(R.drawable.ic_studio_check)
        binding.video.setOnClickListener {
            binding.video.isSelected = true
            binding.voice.isSelected = false
            binding.video.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null)
            binding.voice.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
        }

        binding.voice.setOnClickListener {
            binding.video.isSelected = false
            binding.voice.isSelected = true
            binding.video.setCompoundDrawablesWithIntrinsicBounds(null, null, check, null)
            binding.voice.setCompoundDrawablesWithIntrinsicBounds(null, null, checked, null)
        }

        binding.confirmChoose.setOnClickListener {
            // true means video was chosen and false means voice, since exactly one of the pair is
            // selected after any click.
            getType(findViewById<Button>(R.id.video)!!.isSelected)
            dismiss()
        }
    }

}
