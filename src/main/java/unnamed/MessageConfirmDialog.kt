/*
 * A confirm dialog that shows a single message. The Builder keeps the message and, in
 * createDialog, writes it into the args bundle. createContentView reads it back through
 * requireArguments, so the text comes from the arguments rather than from a field of the dialog.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quarenia.trade.R

/**
 * A confirm dialog that shows one message above its buttons, e.g. the take profit / stop loss
 * dialog's "undo the take profit?". The confirm listener gets the dialog and dismisses it.
 */
class MessageConfirmDialog : ConfirmDialogFragment() {

    class Builder(context: Context) : ConfirmDialogFragment.Builder<MessageConfirmDialog>(context) {
        /**
         * A message that is never set shows as empty text.
         */
        private var message: String = ""

        fun setMessage(message: String): Builder = apply { this.message = message }

        fun setOnConfirmListener(listener: (dialogFragment: ConfirmDialogFragment) -> Unit): Builder =
            apply { setPositiveListener(listener) }

        /**
         * The message travels in args, not in a field of the new instance. createContentView finds
         * it there when the view is built.
         */
        override fun createDialog(args: Bundle): MessageConfirmDialog {
            args.putString(ARG_MESSAGE, message)
            return MessageConfirmDialog()
        }
    }

    override fun createContentView(inflater: LayoutInflater, container: ViewGroup): View {
        val view = inflater.inflate(R.layout.dialog_message_confirm, container, false)
        // The !! throws if the layout has no tv_message view.
        view.findViewById<TextView>(R.id.tv_message)!!.text = requireArguments().getString(ARG_MESSAGE)
        return view
    }

    companion object {
        private const val ARG_MESSAGE = "arg_message"
    }
}
