/*
 * Shows a user's nickname and avatar in a dialog with up to three action buttons, whose labels and
 * click handlers depend on the chosen UserDialogType. The companion factories pass only the
 * callbacks each type uses, and every other callback defaults to a no-op. The init block wires the
 * buttons for the type, then sets the content view and fills in the name and avatar, so a caller
 * only needs to call show(). Most handlers receive user.userId, while tipOff receives the whole
 * User.
 */
package com.dordelio.ttmic.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.Window
import androidx.databinding.DataBindingUtil
import com.dordelio.ttmic.R
import com.dordelio.ttmic.databinding.DialogUserBinding
import com.dordelio.ttmic.http.NORMAL
import com.dordelio.ttmic.http.User
import com.dordelio.ttmic.loadCircleImg

class UserDialog(
    type: UserDialogType,
    context: Context,
    user: User,
    isFollow: Boolean = false,
    blockMic: (String) -> Unit = {},
    block: (String) -> Unit = {},
    kickOut: (String) -> Unit = {},
    follow: (String) -> Unit = {},
    gift: (String) -> Unit = {},
    setAdmin: (String) -> Unit = {},
    tipOff: (User) -> Unit = {}
) {

    // One Dialog per instance, themed with R.style.Dialog; show() and dismiss() both act on this
    // same object.
    private val dialog = Dialog(context, R.style.Dialog)
    private val binding: DialogUserBinding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_user, null, true)

    companion object {

        // Wires all three buttons to blockMic, block and kickOut, keeping the labels defined in
        // the layout.
        fun genBlockMic(context: Context, user: User, blockMic: (String) -> Unit, block: (String) -> Unit, kickOut: (String) -> Unit): UserDialog {
            return UserDialog(UserDialogType.BlockMic, context, user, blockMic = blockMic, block = block, kickOut = kickOut)
        }

        fun genBlock(context: Context, user: User, block: (String) -> Unit, kickOut: (String) -> Unit): UserDialog {
            return UserDialog(UserDialogType.Block, context, user, block = block, kickOut = kickOut)
        }

        // isFollow only chooses the follow button's label; follow gets the userId in both cases,
        // so the callback itself decides between following and unfollowing.
        fun genNormal(context: Context, user: User, isFollow: Boolean, follow: (String) -> Unit, gift: (String) -> Unit, tipOff: (User) -> Unit): UserDialog {
            return UserDialog(UserDialogType.Normal, context, user, isFollow, follow = follow, gift = gift, tipOff = tipOff)
        }

        fun genKtvAdmin(context: Context, user: User, setAdmin: (String) -> Unit, kickOut: (String) -> Unit): UserDialog {
            return UserDialog(UserDialogType.KtvAdmin, context, user, kickOut = kickOut, setAdmin = setAdmin)
        }

        // Passes no callbacks, because init hides the whole button row for this type.
        fun genRoomHost(context: Context, user: User): UserDialog {
            return UserDialog(UserDialogType.RoomHost, context, user)
        }

        fun genManager(context: Context, user: User, isFollow: Boolean, follow: (String) -> Unit, gift: (String) -> Unit, kickOut: (String) -> Unit): UserDialog {
            return UserDialog(UserDialogType.Manager, context, user, isFollow, kickOut = kickOut, follow = follow, gift = gift)
        }
    }

    init {
        when (type) {
            UserDialogType.BlockMic -> {
                // The callback runs before dismiss(), so it executes while the dialog is still
                // showing.
                binding.one.setOnClickListener { blockMic(user.userId);dismiss() }
                binding.two.setOnClickListener { block(user.userId);dismiss() }
                binding.three.setOnClickListener { kickOut(user.userId);dismiss() }
            }
            UserDialogType.Block -> {
                binding.two.setOnClickListener { block(user.userId);dismiss() }
                binding.three.setOnClickListener { kickOut(user.userId);dismiss() }
            }
            UserDialogType.Normal -> {
                binding.one.setText("举报")
                // Label set by isFollow, for example true shows the un_follow string.
                binding.two.setText(if (isFollow) context.getString(R.string.un_follow) else context.getString(R.string.follow))
                binding.three.setText(context.getString(R.string.give))
                binding.one.setOnClickListener { tipOff(user);dismiss() }
                binding.two.setOnClickListener { follow(user.userId);dismiss() }
                binding.three.setOnClickListener { gift(user.userId);dismiss() }
            }
            UserDialogType.KtvAdmin -> {
                // Only buttons two and three stay visible for this type.
                binding.one.visibility = View.GONE
                // A role equal to NORMAL shows the set_as_admin label, and any other role shows
                // the alternative label; the same setAdmin callback fires in both cases.
                if (user.role == NORMAL) {
                    binding.two.text = context.getString(R.string.set_as_admin)
                } else {
                    binding.two.text = "取消房管"
                }
                binding.two.setOnClickListener { setAdmin(user.userId);dismiss() }
                binding.three.setOnClickListener { kickOut(user.userId);dismiss() }
            }
            UserDialogType.RoomHost -> {
                // Hiding the divider and the button row leaves only the name and avatar.
                binding.divider.visibility = View.GONE
                binding.buttonsLayout.visibility = View.GONE
            }
            UserDialogType.Manager -> {
                binding.one.text = if (isFollow) context.getString(R.string.un_follow) else context.getString(R.string.follow)
                binding.one.setOnClickListener { follow(user.userId) }

                binding.two.text = "送礼"
                binding.two.setOnClickListener { gift(user.userId) }

                binding.three.text = "踢出房间"
                binding.three.setOnClickListener { kickOut(user.userId) }
            }
        }

        // Must come before setContentView, because Android rejects window feature requests once
        // content has been set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(binding.root)

        // Runs for every type after the type-specific button setup.
        binding.name.text = user.nickName
        loadCircleImg(user.headPicPath, binding.avatar)
    }

    fun show() {
        dialog.show()
    }

    fun dismiss() {
        dialog.dismiss()
    }
}
