/*
 * Base class for confirmation dialogs: a shared layout supplies the title and two buttons, and a
 * subclass supplies the middle content. A Builder collects title, colours and button texts,
 * obtains an instance through createDialog, stores the settings in an arguments Bundle and sets
 * the click listeners directly. onCreate reads the Bundle back into fields, and onCreateView
 * applies them to the inflated layout. Arguments must therefore be present before onCreate runs.
 * Listeners live only in fields, not in the Bundle.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.quarenia.trade.R
import com.trello.rxlifecycle2.components.support.RxDialogFragment

/**
 * 确认对话框基类
 * 添加了动态设置对话框标题颜色，确认按钮背景颜色，按钮点击事件回调等功能
 */
abstract class ConfirmDialogFragment : RxDialogFragment() {

    /**
     * 按钮点击事件监听接口
     */
    interface ActionListener {
        /**
         * 回调函数，点击设置了该监听的按钮时回调该函数，
         * 对话框不会自动关闭，可通过 [dismiss] 手动关闭对话框
         *
         * @param dialogFragment [ConfirmDialogFragment]
         */
        fun onAction(dialogFragment: ConfirmDialogFragment)
    }

    /**
     * 对话框创建器
     *
     * @param <D> ConfirmDialogFragment
     */
    abstract class Builder<D : ConfirmDialogFragment>(private val mContext: Context) {
        // 是否显示标题
        private var mShowTitle = true

        // 标题
        private var mTitle: String? = ""

        // 标题颜色
        private var mTitleColor = R.color.quick_letter_index_bar_text_color

        // 取消按钮文本
        private var mNegativeText: String? = mContext.getString(R.string.cancel)

        // 确认按钮文本
        private var mPositiveText: String? = mContext.getString(R.string.confirm)

        // 确认按钮背景颜色
        private var mPositiveBgColor = R.color.confirm_dialog_color

        // 取消按钮点击事件监听
        private var mNegativeListener: ActionListener? = null

        // 确认按钮点击事件监听
        private var mPositiveListener: ActionListener? = null

        /**
         * 设置是否显示标题
         *
         * @param value boolean
         * @return Builder
         */
        fun setShowTitle(value: Boolean): Builder<D> {
            mShowTitle = value
            return this
        }

        /**
         * 设置标题
         *
         * @param resId id
         * @return Builder
         */
        fun setTitle(@StringRes resId: Int): Builder<D> {
            mTitle = mContext.getString(resId)
            return this
        }

        /**
         * 设置标题颜色
         *
         * @param titleColor 颜色值
         * @return Builder
         */
        fun setTitleColor(@ColorRes titleColor: Int): Builder<D> {
            mTitleColor = titleColor
            return this
        }

        /**
         * 设置确认按钮背景颜色
         *
         * @param color 颜色值
         * @return Builder
         */
        fun setPositiveBgColor(@ColorRes color: Int): Builder<D> {
            mPositiveBgColor = color
            return this
        }

        /**
         * 设置确认按钮点击时的回调监听
         * 适用于 Kotlin 直接通过 `{}` 进行声明
         *
         * @param listener 确认按钮点击事件触发回调
         * @return Builder
         */
        fun setPositiveListener(listener: (dialogFragment: ConfirmDialogFragment) -> Unit): Builder<D> =
            apply {
                // Wraps the lambda so it can be stored as an ActionListener. The dialog is not
                // dismissed automatically when the lambda runs.
                mPositiveListener = ActionListenerAdapter(listener)
            }

        /**
         * 创建器适配事件回调，方便将 lambda 转化为事件回调对象
         */
        private class ActionListenerAdapter(private val listener: (dialogFragment: ConfirmDialogFragment) -> Unit) :
            ActionListener {

            override fun onAction(dialogFragment: ConfirmDialogFragment) {
                listener(dialogFragment)
            }
        }

        /**
         * 创建对话框实体
         *
         * @return D extends [ConfirmDialogFragment]
         */
        fun build(): D {
            // createDialog receives this Bundle before it is filled. The values below are put into
            // that same object, so the dialog sees them once arguments is assigned.
            val args = Bundle()
            val dialog = createDialog(args)
            args.putBoolean(ARG_SHOW_TITLE, mShowTitle)
            args.putString(ARG_TITLE, mTitle)
            args.putInt(ARG_TITLE_COLOR, mTitleColor)
            args.putString(ARG_NEGATIVE_TEXT, mNegativeText)
            args.putString(ARG_POSITIVE_TEXT, mPositiveText)
            args.putInt(ARG_POSITIVE_BG_COLOR, mPositiveBgColor)
            dialog.arguments = args
            // The Builder has no setter for the negative listener, so this always passes null. The
            // cancel button therefore dismisses the dialog unless setNegativeListener is called on
            // the dialog afterwards.
            dialog.setNegativeListener(mNegativeListener)
            dialog.setPositiveListener(mPositiveListener)
            return dialog
        }

        /**
         * 创建对话框抽象方法，子类重写
         *
         * @param args Bundle
         * @return D extends [ConfirmDialogFragment]
         */
        protected abstract fun createDialog(args: Bundle): D
    }

    /**
     * Fragment-side copies of the Builder settings, filled from arguments in onCreate. The
     * defaults match the Builder's, so a missing key gives the same look.
     */
    private var mShowTitle = true

    /**
     * Assigned only in onCreate from arguments and read in onCreateView, so arguments must be
     * present before the view is built.
     */
    private lateinit var title: String

    @ColorRes
    private var mTitleColor = R.color.quick_letter_index_bar_text_color

    private lateinit var negativeText: String

    private lateinit var positiveText: String

    @ColorRes
    private var mPositiveBgColor = R.color.confirm_dialog_color

    /**
     * Set by Builder.build or the setters below; not saved in arguments.
     */
    private var mNegativeListener: ActionListener? = null

    private var mPositiveListener: ActionListener? = null

    /**
     * 设置取消按钮点击事件回调监听
     *
     * @param listener [ConfirmDialogFragment.ActionListener]
     */
    fun setNegativeListener(listener: ActionListener?) {
        mNegativeListener = listener
    }

    /**
     * 设置确认按钮点击事件回调监听
     *
     * @param positiveListener [ConfirmDialogFragment.ActionListener]
     */
    fun setPositiveListener(positiveListener: ActionListener?) {
        mPositiveListener = positiveListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is created, and onCreate comes first. STYLE_NO_TITLE
        // removes the window title because the layout draws its own.
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Material_Dialog_MinWidth)

        // 接收从外部传递进来的值，主要包括标题，按钮文字，标题颜色等
        val args = arguments
        if (args != null) {
            mShowTitle = args.getBoolean(ARG_SHOW_TITLE, true)
            // getString with a default returns that default when the key is missing or maps to
            // null, so the lateinit text fields receive non-null values.
            title = args.getString(ARG_TITLE, "")
            mTitleColor = args.getInt(ARG_TITLE_COLOR, R.color.quick_letter_index_bar_text_color)
            negativeText = args.getString(ARG_NEGATIVE_TEXT, getString(R.string.cancel))
            positiveText = args.getString(ARG_POSITIVE_TEXT, getString(R.string.confirm))
            mPositiveBgColor = args.getInt(ARG_POSITIVE_BG_COLOR, R.color.confirm_dialog_color)
        }
    }

    @SuppressLint("InflateParams")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // 读取确认框基本布局，包括标题，按钮区域
        val root = inflater.inflate(R.layout.dialog_confirm, container, false) as LinearLayout
        // 向确认框基本布局的标题区域下方，添加具体的实现View，由子类实现抽象方法提供
        root.addView(createContentView(inflater, root), 1)
        // 初始化标题和标题颜色
        val titleView = root.findViewById<TextView>(R.id.tv_title)!!
        // A hidden title is GONE and takes no space; its colour is still applied.
        if (mShowTitle) {
            titleView.text = title
        } else {
            titleView.visibility = View.GONE
        }
        // mTitleColor and mPositiveBgColor hold resource ids, resolved here against the fragment's
        // context.
        titleView.setTextColor(ContextCompat.getColor(requireContext(), mTitleColor))
        // 初始化取消按钮和点击事件
        val negative = root.findViewById<TextView>(R.id.tv_negative)!!
        negative.text = negativeText
        // Clicks go through the handle methods, which read the listener fields at click time. A
        // listener set after the view is built therefore still takes effect.
        negative.setOnClickListener { handleNegativeClick() }
        // 初始化确认按钮和点击事件
        val positive = root.findViewById<TextView>(R.id.tv_positive)!!
        positive.text = positiveText
        positive.setOnClickListener { handlePositiveClick() }
        // 设置确认按钮背景颜色
        positive.backgroundTintList = ContextCompat.getColorStateList(requireContext(), mPositiveBgColor)

        return root
    }

    /**
     * 提供确认框显示内容，由子类实现
     *
     * @param inflater  LayoutInflater
     * @param container ViewGroup
     * @return View
     */
    protected abstract fun createContentView(inflater: LayoutInflater, container: ViewGroup): View

    override fun onDestroyView() {
        super.onDestroyView()
        // 视图销毁时关闭对话框
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // 清除窗口默认背景
        dialog?.window?.setBackgroundDrawable(null)
    }

    /**
     * 取消按钮点击事件处理，如果已通过 [setNegativeListener] 方法设置了事件监听，
     * 则会调用 [ActionListener.onAction] 方法，
     * 否则，会自动关闭当前对话框。
     */
    private fun handleNegativeClick() {
        val listener = mNegativeListener ?: dismiss()
        if (listener is ActionListener) {
            listener.onAction(this)
        }
    }

    /**
     * With no listener, the elvis branch calls dismiss() and yields Unit, which fails the
     * ActionListener check. With a listener, only onAction runs and the dialog stays open until
     * the listener closes it.
     */
    private fun handlePositiveClick() {
        val listener = mPositiveListener ?: dismiss()
        if (listener is ActionListener) {
            listener.onAction(this)
        }
    }

    /**
     * Keys shared by Builder.build and onCreate; both sides must use the same strings.
     */
    companion object {
        private const val ARG_SHOW_TITLE = "arg_show_title"
        private const val ARG_TITLE = "arg_title"
        private const val ARG_TITLE_COLOR = "arg_title_color"
        private const val ARG_NEGATIVE_TEXT = "arg_negative_text"
        private const val ARG_POSITIVE_TEXT = "arg_positive_text"
        private const val ARG_POSITIVE_BG_COLOR = "arg_positive_bg_color"
    }
}
