/*
 * Shows a list of strings in a rounded popup window, highlights one row and reports taps to a
 * callback. Builder gathers the selected index, listener, height and minimum width, and build()
 * copies them into a new popup along with fixed 12dp corner radii and a background color resource.
 * ItemAdapter reads the popup's items, selectedIndex and listener while binding rows, and a tapped
 * row calls the listener and then closes the popup. Each overridden show call first adds a
 * full-screen tinted overlay window under the anchor's window token. The overridden dismiss
 * removes that overlay before closing the popup.
 */
package unnamed

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PixelFormat
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.IBinder
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarenia.trade.R
import unnamed.ResourceHelper.dpToPx

class ListSelectorPopup(
    private val context: Context,
    private val items: List<String>
) : PopupWindow(context) {

    private val windowManager: WindowManager =
        context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
    private val recyclerView: RecyclerView
    private var overlayView: View? = null
    /**
     * -1 matches no row, so a popup made without the Builder highlights nothing.
     */
    private var selectedIndex = -1
    private var listener: OnItemSelectedListener? = null
	/**
	 * This is an already resolved color int that tints the full-screen overlay, not the rounded
	 * card. The Builder's backgroundColor is a resource id that is resolved later in
	 * RoundedBackgroundDrawable.
	 */
	private var backgroundColor: Int = ContextCompat.getColor(context, R.color.list_selector_popup_color)

    interface OnItemSelectedListener {
        fun onItemSelected(index: Int, item: String)
    }

    init {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_selector_popup_on_item_selected, null)
        setContentView(contentView)
		recyclerView = contentView.findViewById<RecyclerView>(R.id.rv_items)!!
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = ItemAdapter()

        setTouchable(true)
        isFocusable = true
        setOutsideTouchable(true)
        // The window background is transparent, so only the RoundedBackgroundDrawable set on the
        // content view is drawn. The areas outside its curved corners stay see-through.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    // 自定义Builder（Java风格）
    class Builder(
        private val context: Context,
        private val items: List<String>
    ) {

        /**
         * Built popups highlight the first row unless another index is set.
         */
        private var selectedIndex = 0
        private var listener: OnItemSelectedListener? = null
		/**
		 * The corner radii are not exposed by any setter here, so every built popup gets 12dp
		 * corners on all four sides.
		 */
		private var radiusTop = dpToPx(12)
        private var radiusRight = dpToPx(12)
        private var radiusBottom = dpToPx(12)
        private var radiusLeft = dpToPx(12)
		private var width = ViewGroup.LayoutParams.WRAP_CONTENT
        private var height = ViewGroup.LayoutParams.WRAP_CONTENT
		private var backgroundColor = R.color.common_hybrid_activity_bg_color
		/**
		 * -1 is the sentinel that applyMinWidth skips, which leaves the RecyclerView's own minimum
		 * width in place.
		 */
		private var minWidth = -1

        fun setSelectedIndex(index: Int): Builder {
            if (index < 0 && index >= items .size)
				throw IllegalArgumentException("Index is invalid $index !");
			this.selectedIndex = index
            return this
        }

        fun setOnItemSelectedListener(listener: (Int, String) -> Unit): Builder {
            this.listener = object : OnItemSelectedListener {
                override fun onItemSelected(pos: Int, item: String) {
                    listener(pos, item)
                }
            }
            return this
        }
		
		fun setHeight(height:Int):Builder{
			this.height = height
			return this
		}
		
		fun setMinWidth(minWidth:Int):Builder{
			this.minWidth = minWidth
			return this
		}
		
		fun build(): ListSelectorPopup {
            val popup = ListSelectorPopup(context, items)
			popup.setWidth(width)
			popup.setHeight(height)
			// The background must be set after construction, because the drawable attaches to the
			// content view that the init block inflates.
			popup.setRoundedBackground(radiusTop, radiusRight, radiusBottom, radiusLeft, backgroundColor)
			popup.selectedIndex = selectedIndex
			
			popup.listener = listener
			// Runs last, but only touches the RecyclerView, so its place in the sequence does not
			// affect the other fields.
			popup.applyMinWidth(minWidth)
            return popup
        }
    }

    private inner class ItemAdapter : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view = LayoutInflater.from(context)
                .inflate(R.layout.item_list_selector_popwindow, parent, false)
            return ItemViewHolder(view)
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            holder.textView.apply {
				text = items[position]
				// A row whose position equals selectedIndex gets rise_color and every other row
				// gets the normal text color. For example, with selectedIndex 0, only the first
				// row is highlighted.
				setTextColor(
				ContextCompat.getColor(context,
							if (position == selectedIndex) 
								R.color.rise_color 
							else 
								R.color.fiat_currency_trade_activity_text_color)
				)
            }

            holder.itemView.setOnClickListener {
                listener?.onItemSelected(position, items[position])
                // Goes through the overridden dismiss, so the overlay window is removed along with
                // the popup.
                dismiss()
            }
        }

        override fun getItemCount() = items.size

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
            val textView: TextView = itemView.findViewById(R.id.tv_item)!!
        }
    }

    /**
     * Its radii are in pixels and are given clockwise from the top left. A radius of 0 leaves that
     * corner square, because the matching arc is skipped.
     */
    private inner class RoundedBackgroundDrawable(
		private val topLeftRadius: Int,
		private val topRightRadius: Int,
		private val bottomRightRadius: Int,
		private val bottomLeftRadius: Int,
        color: Int ) : Drawable() {
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        private val path = Path()
        

        init {
            paint.color = ContextCompat.getColor(context, color)
            paint.style = Paint.Style.FILL
        }

        /**
         * For example, with w=200, h=100 and a top right radius of 30, the top edge runs from x=30
         * to x=170. The arc inside rect (140,0,200,60) then sweeps from -90° to 0° and ends at
         * (200,30), where the right edge begins.
         */
        override fun draw(canvas: Canvas) {
            val w = bounds.width()
            val h = bounds.height()

            path.apply {
                // Each draw traces the outline anew, at the current bounds.
                reset()
                // 顶边
                moveTo(topLeftRadius.toFloat(), 0f)
                lineTo((w - topRightRadius).toFloat(), 0f)
				if(topRightRadius != 0)
					arcTo(w - topRightRadius * 2f, 0f, w.toFloat(), topRightRadius * 2f, -90f, 90f, false)

                // 右边
                lineTo(w.toFloat(), (h - bottomRightRadius).toFloat())
                if(bottomRightRadius != 0)
					arcTo(w - bottomRightRadius * 2f, h - bottomRightRadius * 2f, w.toFloat(), h.toFloat(), 0f, 90f, false)

                // 底边
                lineTo(bottomLeftRadius.toFloat(), h.toFloat())
				if(bottomLeftRadius != 0)
					addArc(0f, h - bottomLeftRadius * 2f, bottomLeftRadius * 2f, h.toFloat(), 90f, 90f)

                // 左边
                lineTo(0f, topLeftRadius.toFloat())
				if(topLeftRadius != 0)
					arcTo(0f, 0f, topLeftRadius * 2f, topLeftRadius * 2f, 180f, 90f, false)
            }

            canvas.drawPath(path, paint)
        }

        override fun setAlpha(alpha: Int) {
            paint.alpha = alpha
            invalidateSelf()
        }

        override fun setColorFilter(colorFilter: ColorFilter?) {
            paint.colorFilter = colorFilter
            invalidateSelf()
        }

        /**
         * Reported as translucent because the rounded corners leave transparent pixels.
         */
        override fun getOpacity() = PixelFormat.TRANSLUCENT
    }

    private fun setRoundedBackground(
        tl: Int, tr: Int, br: Int, bl: Int, color: Int ) {
		contentView.background = RoundedBackgroundDrawable(
			tl,tr,br,bl,color)
    }

    private fun addOverlay(anchor: IBinder) {
        val params = WindowManager.LayoutParams().apply {
            width = WindowManager.LayoutParams.MATCH_PARENT
            height = WindowManager.LayoutParams.MATCH_PARENT
            format = PixelFormat.TRANSLUCENT
            // The window is a panel attached to the anchor's window through its token, so it is
            // placed in that window's context. Without a token, addView has no window to attach it
            // to.
            type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
            token = anchor
        }

        overlayView = View(context).apply {
            setBackgroundColor(backgroundColor)
            fitsSystemWindows = false
            // Handles only the back key: it removes the overlay and consumes the event. Other keys
            // return false and pass on.
            setOnKeyListener { _, keyCode, _ ->
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeOverlay()
                    true
                } else false
            }
        }

        // The overlay is added before super.show*, so it is already in place when the popup window
        // is shown.
        windowManager.addView(overlayView, params)
    }

    private fun removeOverlay() {
        // The null check and the reset to null make repeated calls harmless. This matters because
        // dismiss can run after the overlay has already been removed.
        overlayView?.let {
            windowManager.removeViewImmediate(it)
            overlayView = null
        }
    }
	
	private fun applyMinWidth(minWidth: Int) {
        // A minimum width of -1 means none was requested.
        if (minWidth == -1) return
        recyclerView.minimumWidth = minWidth
    }
	
	
    override fun dismiss() {
        // The overlay is removed first, so the tint disappears together with the popup on every
        // path that ends in dismiss, such as an item tap or an outside touch.
        removeOverlay()
        super.dismiss()
    }

    override fun showAsDropDown(anchor: View, xoff: Int, yoff: Int, gravity: Int) {
        // The token is taken from the anchor's window, so the anchor must already be attached to a
        // window when this is called.
        val anchorToken = anchor.getWindowToken()
        addOverlay(anchorToken)
        super.showAsDropDown(anchor, xoff, yoff, gravity)
    }

    override fun showAtLocation(parent: View, gravity: Int, x: Int, y: Int) {
        val parentToken = parent.getWindowToken()
        addOverlay(parentToken)
        super.showAtLocation(parent, gravity, x, y)
    }
}
