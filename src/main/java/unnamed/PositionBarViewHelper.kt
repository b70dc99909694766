/*
 * Provides placeholder bar views inside a given FrameLayout for a BaseBarViewHelper: one at the
 * top and one at the side or bottom. Each view is looked up by its tag first, so repeated calls
 * reuse it instead of adding duplicates. Every call also registers a one-shot global-layout
 * listener. After the next layout pass it sets the view's margin to minus its thickness when
 * hidden, or to zero when shown.
 */
package unnamed

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import com.zackratos.ultimatebarx.ultimatebarx.b

class PositionBarViewHelper(
    private val frameLayout: FrameLayout,
    tag: BarTag,
    isSideBar: Boolean
) : BaseBarViewHelper(tag, isSideBar) {

    /**
     * isSideBar chooses a right-aligned, full-height view whose width is b.a(); otherwise the view
     * is bottom-aligned, full-width and b.a() tall. A view found by tag keeps its existing size
     * and gravity.
     */
    override fun createSideOrBottomBarView(context: Context, isHidden: Boolean): View {
        val view = frameLayout.findViewWithTag<View>(this.tag.sideTag())
        val height: Int
        val width: Int
        val gravity: Int
        if (this.isSideBar) {
            width = b.a()
            height = -1
            gravity = Gravity.RIGHT
        } else {
            height = b.a()
            width = -1
            gravity = Gravity.BOTTOM
        }
        return (view ?: run {
            val view3 = View(context)
            view3.layoutParams = FrameLayout.LayoutParams(width, height).apply { this.gravity = gravity }
            view3.tag = this.tag.sideTag()
            frameLayout.addView(view3)
            view3
        }).also { view2 ->
            view2!!.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

                public override fun onGlobalLayout() {
                    val params = view2!!.layoutParams as FrameLayout.LayoutParams
                    if (this@PositionBarViewHelper.isSideBar) {
                        // Hidden means a right margin of minus b.a(), the same value used as the
                        // width, so the view sits outside the right edge.
                        params.rightMargin = if (isHidden) -b.a() else 0
                    } else {
                        params.bottomMargin = if (isHidden) -b.a() else 0
                    }
                    view2!!.layoutParams = params
                    view2!!.viewTreeObserver.removeGlobalOnLayoutListener(this)
                }
            })
        }
    }

    /**
     * The top view is full-width and b.b() tall, and is created only when no view carries the top
     * tag.
     */
    override fun createTopBarView(context: Context, isHidden: Boolean): View {
        var view = frameLayout.findViewWithTag<View>(this.tag.topTag())
        if (view == null) {
            view = View(context)
            view.layoutParams = FrameLayout.LayoutParams(-1, b.b()).apply { gravity = Gravity.TOP }
            view.tag = this.tag.topTag()
            frameLayout.addView(view)
        }
        view!!.getViewTreeObserver().addOnGlobalLayoutListener(BarLayoutListener(view, isHidden))

        return view
    }

    /**
     * One-shot listener for the top view: after layout it sets the top margin to minus b.b() when
     * hidden or 0 when shown, then removes itself.
     */
    private class BarLayoutListener(private val view: View, private val isHidden: Boolean) : ViewTreeObserver.OnGlobalLayoutListener {

        public override fun onGlobalLayout() {
            val params = view.layoutParams as FrameLayout.LayoutParams
            params.topMargin = if (this.isHidden) -b.b() else 0
            view.layoutParams = params
            view.viewTreeObserver.removeGlobalOnLayoutListener(this)
        }
    }
}
