/*
 * Shows a floating language picker over other apps by adding its own window through WindowManager
 * while the service runs. onCreate inflates the layout, adds it as an overlay window and wires
 * three inputs. The bubble button opens the panel. The radio group saves a new language and
 * recreates the current activity. The drag handle moves the window, and a short tap on it while
 * the panel is open collapses it back to the bubble. The drag listener changes the x and y of the
 * LayoutParams object built in onCreate directly, and the checkedId field tells
 * refreshLanguageIcons and onLanguageChecked which option is current.
 */
package com.quarenia.trade.modules.setting.language

import android.annotation.SuppressLint
import android.app.Activity
import android.app.Service
import android.content.Intent
import android.graphics.PixelFormat
import android.os.Build
import android.os.IBinder
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.view.WindowManager.LayoutParams
import android.view.WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
import android.view.WindowManager.LayoutParams.TYPE_PHONE
import android.widget.RadioGroup
import androidx.core.content.ContextCompat
import com.quarenia.trade.R
import com.quarenia.trade.base.component.activity.BaseActivity
import com.quarenia.trade.datamanager.ServerDataSync
import com.quarenia.trade.modules.QuareNiaApplication
import com.quarenia.trade.utils.LanguageUtils
import java.lang.ref.WeakReference
import kotlin.math.abs
import unnamed.LanguageFloatBinding

class LanguageChangeService : Service() {

    /**
     * Both lateinit fields are assigned in onCreate, and onDestroy and the drag listener read
     * them, so neither may run before onCreate.
     */
    private lateinit var binding: LanguageFloatBinding
    private lateinit var windowManager: WindowManager
    /**
     * View id of the option currently marked as chosen. It is 0 until refreshLanguageIcons first
     * runs, and onLanguageChecked uses it to ignore a change to the option already recorded.
     */
    private var checkedId = 0

    /**
     * Moves the overlay window by dragging the handle, writing into the same LayoutParams instance
     * that was passed to addView.
     */
    private class DragTouchListener(
        private val params: WindowManager.LayoutParams,
        private val service: LanguageChangeService
    ) : View.OnTouchListener {
        /**
         * These hold the window position and raw screen touch point captured at ACTION_DOWN, and
         * later events are measured against them.
         */
        private var startX = 0
        private var startY = 0
        private var touchX = 0f
        private var touchY = 0f

        /**
         * Returns true for down, move and up so the handle keeps getting the gesture; other
         * actions, such as cancel, are not consumed.
         */
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_UP -> {
                    // Offsets are taken from the press point, not from the last move, so a drag
                    // that ends back near its start still counts as a tap.
                    val offsetX = (event.rawX - touchX).toInt()
                    val offsetY = (event.rawY - touchY).toInt()
                    // A release close to the press point counts as a tap
                    if (abs(offsetX) < 10 && abs(offsetY) < 10 && service.isPanelShown()) {
                        // A tap only collapses an open panel; with the bubble showing it does
                        // nothing here.
                        service.showBubble()
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    startX = params.x
                    startY = params.y
                    touchX = event.rawX
                    touchY = event.rawY
                }
                MotionEvent.ACTION_MOVE -> {
                    // The new position is the start position plus the total finger travel. For
                    // example, window x 40, pressed at raw x 100 and finger now at 130 gives x 70.
                    // With START and CENTER_VERTICAL gravity, y is an offset from the vertical
                    // center.
                    params.x = startX + (event.rawX - touchX).toInt()
                    params.y = startY + (event.rawY - touchY).toInt()
                    // Applies the changed params to the live window; setting the fields alone does
                    // not move it.
                    service.windowManager.updateViewLayout(service.binding.root, params)
                }
                else -> return false
            }
            return true
        }
    }

    /**
     * Binding is not supported, so the service is only started and stopped through the companion
     * functions.
     */
    override fun onBind(intent: Intent): IBinder? = null

    /**
     * The suppression covers the drag handle's touch listener, which never calls performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    override fun onCreate() {
        super.onCreate()
        binding = LanguageFloatBinding.inflate(LayoutInflater.from(this))

        // Overlay windows use TYPE_APPLICATION_OVERLAY from API 26 on, and older releases use
        // TYPE_PHONE.
        val layoutParamsType =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) TYPE_APPLICATION_OVERLAY else TYPE_PHONE
        // FLAG_NOT_FOCUSABLE keeps key input going to the window behind, and TRANSLUCENT allows
        // transparent pixels in the bubble and panel.
        val params = LayoutParams(
            LayoutParams.WRAP_CONTENT,
            LayoutParams.WRAP_CONTENT,
            layoutParamsType,
            LayoutParams.FLAG_NOT_FOCUSABLE,
            PixelFormat.TRANSLUCENT
        )
        params.gravity = Gravity.CENTER_VERTICAL or Gravity.START
        windowManager = getSystemService(WINDOW_SERVICE) as WindowManager
        windowManager.addView(binding.root, params)

        binding.bubbleButton.setOnClickListener { onBubbleClicked(it) }

        // The saved language is marked before the change listener is attached, so this first
        // check() cannot run onLanguageChecked and cause a save and recreate.
        refreshLanguageIcons()
        binding.languageGroup.setOnCheckedChangeListener { group, checkedId ->
            onLanguageChecked(group, checkedId)
        }

        // The same params instance goes to the listener so its updates apply to the window added
        // above.
        binding.dragHandle.setOnTouchListener(DragTouchListener(params, this))
    }

    override fun onDestroy() {
        super.onDestroy()
        // The overlay was added to the system window manager, not to an activity, so it has to be
        // removed explicitly when the service ends.
        windowManager.removeView(binding.root)
    }

    /**
     * Clears the icons on all sixteen options so that only the one set afterwards by
     * refreshLanguageIcons carries the check mark.
     */
    private fun resetIcons(binding: LanguageFloatBinding) {
        binding.languageOption1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption6.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption7.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption8.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption9.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption10.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption11.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption12.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption13.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption14.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption15.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        binding.languageOption16.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
    }

    private fun showPanel() {
        binding.panelView.visibility = View.VISIBLE
        binding.bubbleView.visibility = View.GONE
    }

    private fun showBubble() {
        binding.panelView.visibility = View.GONE
        binding.bubbleView.visibility = View.VISIBLE
        // Each collapse re-syncs the check mark with the stored language.
        refreshLanguageIcons()
    }

    /**
     * The drag listener uses this to decide whether a tap collapses the panel.
     */
    private fun isPanelShown() = binding.panelView.visibility == View.VISIBLE

    private fun onBubbleClicked(view: View?) {
        showPanel()
    }

    /**
     * The early return drops change events for the option already recorded in checkedId.
     */
    private fun onLanguageChecked(group: RadioGroup, checkedId: Int) {
        if (this.checkedId == checkedId) return
        this.checkedId = checkedId
        // The steps run in order: store the index, keep the panel open, refresh admin
        // notifications, then recreate the foreground activity so it applies the new language. If
        // there is no current activity, or it is not a BaseActivity, nothing is recreated.
        saveLanguage(checkedId)
        showPanel()
        ServerDataSync.refreshAdminNotifications()
        (QuareNiaApplication.getCurrentActivity() as? BaseActivity)?.recreate()
    }

    /**
     * Maps a radio view id to its language index, for example language_option12 to 12. Any other
     * id gives -1, which is still passed to setLanguage.
     */
    private fun saveLanguage(which: Int) {
        val languageIndex: Int = when (which) {
            R.id.language_option9 -> 9
            R.id.language_option3 -> 3
            R.id.language_option8 -> 8
            R.id.language_option10 -> 10
            R.id.language_option12 -> 12
            R.id.language_option15 -> 15
            R.id.language_option5 -> 5
            R.id.language_option4 -> 4
            R.id.language_option11 -> 11
            R.id.language_option6 -> 6
            R.id.language_option1 -> 1
            R.id.language_option7 -> 7
            R.id.language_option16 -> 16
            R.id.language_option2 -> 2
            R.id.language_option14 -> 14
            R.id.language_option13 -> 13
            else -> -1
        }
        LanguageUtils.setLanguage(languageIndex)
    }

    /**
     * Reads the stored index, puts ic_choose at the end side of the matching option, checks that
     * option in the group and records its id. Index 3 has no case of its own: 3 and every
     * unmatched value, such as -1 or 0, fall to the else branch and mark option 3.
     */
    private fun refreshLanguageIcons() {
        resetIcons(binding)
        val sign = ContextCompat.getDrawable(this, R.drawable.ic_choose)
        val checkedId: Int = when (LanguageUtils.getLanguageIndex()) {
            1 -> {
                binding.languageOption1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option1
            }
            2 -> {
                binding.languageOption2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option2
            }
            4 -> {
                binding.languageOption4.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option4
            }
            5 -> {
                binding.languageOption5.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option5
            }
            6 -> {
                binding.languageOption6.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option6
            }
            7 -> {
                binding.languageOption7.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option7
            }
            8 -> {
                binding.languageOption8.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option8
            }
            9 -> {
                binding.languageOption9.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option9
            }
            10 -> {
                binding.languageOption10.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option10
            }
            11 -> {
                binding.languageOption11.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option11
            }
            12 -> {
                binding.languageOption12.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option12
            }
            13 -> {
                binding.languageOption13.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option13
            }
            14 -> {
                binding.languageOption14.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option14
            }
            15 -> {
                binding.languageOption15.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option15
            }
            16 -> {
                binding.languageOption16.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option16
            }
            else -> {
                binding.languageOption3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, sign, null)
                R.id.language_option3
            }
        }
        binding.languageGroup.check(checkedId)
        // This is recorded after check() so that later calls to onLanguageChecked compare against
        // the option now shown.
        this.checkedId = checkedId
    }

    companion object {
        /**
         * Starts the service only if the weakly referenced activity is still alive, and a cleared
         * reference makes this a no-op. Starting an already running service does not run onCreate
         * again, so no second overlay is added.
         */
        fun start(activity: WeakReference<Activity?>) {
            activity.get()?.let {
                it.startService(Intent(activity.get(), LanguageChangeService::class.java))
            }
        }

        /**
         * Stopping the service leads to onDestroy, which removes the overlay window.
         */
        fun stop(activity: Activity) {
            activity.stopService(Intent(activity, LanguageChangeService::class.java))
        }
    }
}
