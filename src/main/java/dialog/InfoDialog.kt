/*
 * Inflates the dialog's binding, fills the title and message from the fragment's arguments, and
 * wires OK to the shared callback.
 */
package dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import app.main.EmptyAction
import com.norretia.intervaltimer.R
import corebinding.MyInfoDialogBindingImpl

/**
 * Shows a message under an info title ("KEY_TYPE" 0) or an error title ("KEY_TYPE" 1). OK runs
 * [action] and closes the dialog.
 */
class InfoDialog : DialogFragment() {

    companion object {
        /**
         * One callback serves all instances; nothing here resets it after OK, so it stays until
         * reassigned.
         */
        var action: () -> Unit = EmptyAction
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val binding = DataBindingUtil.inflate<MyInfoDialogBindingImpl>(
            inflater, R.layout.fragment_my_info_dialog, container, false
        )
        // requireArguments throws if the fragment has no arguments bundle.
        val args = requireArguments()
        // Any KEY_TYPE other than 1, including a missing key read as 0, shows the info title.
        binding.titleView.setText(
            if (args.getInt("KEY_TYPE") == 1) R.string.error_title else R.string.info_title
        )
        binding.messageView.text = args.getString("KEY_MESSAGE")
        binding.okButton.setOnClickListener {
            action()
            dismiss()
        }
        return binding.root
    }
}
