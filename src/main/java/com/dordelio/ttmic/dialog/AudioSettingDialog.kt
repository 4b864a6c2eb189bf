/*
 * Shows a bottom dialog with two seek bars, voice and music, each paired with a percentage label.
 * On construction both bars and labels are filled from values held through MyPreference, so the
 * dialog opens at the stored levels or at the defaults 100 and 50. A caller attaches one listener
 * per bar through the set...Callback methods. After that, every progress change updates the label,
 * writes the value back and forwards it to the caller. show and dismiss pass straight through to
 * the wrapped dialog.
 */
package com.dordelio.ttmic.dialog

import android.content.Context
import android.view.LayoutInflater
import android.view.Window
import android.widget.SeekBar
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogSettingAudioBinding
import com.dordelio.ttmic.extended.BottomDialog
import per.aniao.baselib.utils.MyPreference

class AudioSettingDialog(context: Context) {
    private val dialog = BottomDialog(context, R.style.Dialog)
    private var binding: DialogSettingAudioBinding =
        DataBindingUtil.inflate(
            LayoutInflater.from(context),
            R.layout.dialog_setting_audio,
            null,
            true
        )
    /**
     * Reads and writes go through MyPreference under key VOICE_SIZE, with 100 given as the
     * default. The type is nullable, so the init block unwraps it with !!.
     */
    private var defaultVoiceSize: Int? by MyPreference("VOICE_SIZE", 100)
    private var defaultMusicSize: Int? by MyPreference("MUSIC_SIZE", 50)

    init {
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)
        binding.tvVoice.text = "${defaultVoiceSize}%"
        // No listener is attached yet at this point, so setting progress here fires no callback
        // and writes nothing back.
        binding.sbVoice.progress = defaultVoiceSize!!
        binding.tvMusic.text = "${defaultMusicSize}%"
        binding.sbMusic.progress = defaultMusicSize!!
    }

    fun setVoiceCallback(voiceCallback: (progress: Int) -> Unit) {
        // Replaces any listener set before; only the last callback passed receives changes.
        binding.sbVoice.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                // Runs on every progress change, whether fromUser is true or not. For example,
                // dragging to 70 shows "70%", assigns 70 back through the delegate and calls
                // voiceCallback(70).
                binding.tvVoice.text = "${progress}%"
                defaultVoiceSize = progress
                voiceCallback(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    fun setReverbCallback(reverbCallback: (progress: Int) -> Unit) {

    }

    fun setMusicCallback(musicCallback: (progress: Int) -> Unit) {
        binding.sbMusic.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?,
                progress: Int,
                fromUser: Boolean
            ) {
                binding.tvMusic.text = "${progress}%"
                // Assigning through the delegate is what the init block of a later
                // AudioSettingDialog reads back as its starting level.
                defaultMusicSize = progress
                musicCallback(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }

        })
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
