/*
 * Runs the account center screen: it shows a header with the user, VIP and KYC status, a list of
 * settings and help rows, and a night mode switch. createContentView binds the page and its header
 * to one root view, and initViews wires the status bar, scrolling, clicks and EventBus.
 * requestData and the EventBus handlers fill the header through network calls, each tied to this
 * activity with subscribeUntilDestroy. The update check writes isUpdateAvailable and upgradeBuild,
 * and the About click reads them to record the build and clear the update dot.
 */
package com.quarenia.trade.modules.account

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.CompoundButton
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import com.quarenia.trade.R
import com.quarenia.trade.base.component.activity.BaseViewBindingActivity
import com.quarenia.trade.base.hybrid.CommonHybridActivity
import com.quarenia.trade.base.hybrid.ShareHybridActivity
import com.quarenia.trade.base.server.http.HttpCallback
import com.quarenia.trade.base.server.http.HttpResult
import com.quarenia.trade.base.server.http.ResponseError
import com.quarenia.trade.event.QuareNiaThemeUpdateEvent
import com.quarenia.trade.event.account.LoginEvent
import com.quarenia.trade.event.account.LogoutEvent
import com.quarenia.trade.event.account.UpdateMobileEvent
import com.quarenia.trade.event.kyc.KycStatusChangedEvent
import com.quarenia.trade.model.account.UpdateNickNameData
import com.quarenia.trade.model.account.UserInfo
import com.quarenia.trade.model.account.kyc.KycStatus
import com.quarenia.trade.model.account.kyc.KycStatusEnum
import com.quarenia.trade.model.account.refer.ReferInfo
import com.quarenia.trade.model.account.vip.VipInfo
import com.quarenia.trade.model.update.AppUpdateInfo
import com.quarenia.trade.modules.GlideApp
import com.quarenia.trade.modules.account.basicinfo.BasicInfoActivity
import com.quarenia.trade.modules.account.kyc.activity.KycFailedActivity
import com.quarenia.trade.modules.account.kyc.activity.KycInstitutionPassActivity
import com.quarenia.trade.modules.account.kyc.activity.KycIntroductionActivity
import com.quarenia.trade.modules.account.kyc.activity.KycPassActivity
import com.quarenia.trade.modules.account.kyc.activity.KycProcessingActivity
import com.quarenia.trade.modules.account.login.LoginActivity
import com.quarenia.trade.modules.account.manage.ManageAccountActivity
import com.quarenia.trade.modules.account.order.OrderRecordsActivity
import com.quarenia.trade.modules.account.safety.AccountSafetyActivity
import com.quarenia.trade.modules.account.vip.VipDetailActivity
import com.quarenia.trade.modules.setting.PreferenceSettingsActivity
import com.quarenia.trade.modules.setting.about.AboutActivity
import com.quarenia.trade.utils.ActivityUtils
import com.quarenia.trade.utils.AppContextHolder
import com.quarenia.trade.utils.AppInfo
import com.quarenia.trade.utils.AppUtils
import com.quarenia.trade.utils.DensityUtils
import com.quarenia.trade.utils.HttpUtils
import com.quarenia.trade.utils.LanguageUtils
import com.quarenia.trade.utils.MmkvUtils
import com.quarenia.trade.utils.ShareUtils
import com.quarenia.trade.utils.ThemeUtils
import com.quarenia.trade.utils.ThreadUtils
import com.quarenia.trade.utils.ToastUtils
import com.quarenia.trade.utils.UserSession
import unnamed.AccountHeaderBinding
import unnamed.ActivityAccountCenterBinding
import androidx.core.graphics.ColorUtils
import unnamed.NightModeHelper
import unnamed.ResourceHelper
import unnamed.Router
import unnamed.RouteBuilder
import unnamed.StatusBarHelper
import unnamed.UrlConstants
import java.lang.ref.WeakReference
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import com.zackratos.ultimatebarx.ultimatebarx.UltimateBarX

class AccountCenterActivity : BaseViewBindingActivity() {
    /**
     * Set only by AppUpdateCallback from the update response; false until that response arrives.
     */
    private var isUpdateAvailable = false
    /**
     * Build number parsed from the update response; stays 0 until an update check succeeds.
     */
    private var upgradeBuild = 0
    private var isNightModeToggled = false
    private lateinit var headerBinding: AccountHeaderBinding
    private lateinit var binding: ActivityAccountCenterBinding
    /**
     * The header binding is bound to the same root as the page, so the header views come from the
     * activity layout. Every other method reads both lateinit bindings, so this must run before
     * any of them.
     */
    override fun createContentView(): View? {
        binding = ActivityAccountCenterBinding.inflate(layoutInflater)
        headerBinding = AccountHeaderBinding.bind(binding.root)
        return binding.root
    }

    override fun initViews() {
        // Registers the @Subscribe handlers below, which EventBus then calls on the main thread.
        EventBus.getDefault().register(this)
        // Dark status bar icons are used only in night mode; light ones otherwise.
        val barBuilder = UltimateBarX.statusBar(this)
            .light(!NightModeHelper.isNightMode())
        StatusBarHelper.fitStatusBar(barBuilder, this, binding.clActionBar)
        // The user info block and the login prompt each get the status bar inset plus 16dp, so
        // either one clears the bar when shown.
        StatusBarHelper.fitStatusBarWithOffset(
            barBuilder, this, headerBinding.llUserInfo,
            ResourceHelper.dpToPx(16)
        )
        StatusBarHelper.fitStatusBarWithOffset(
            barBuilder, this, headerBinding.clLoginInfo,
            ResourceHelper.dpToPx(16)
        )
        // The builder's settings take effect only when apply runs, so this comes after all the fit
        // calls.
        barBuilder.transparent().apply()
        binding.nestedScrollView.setOnScrollChangeListener { v: NestedScrollView, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int ->
            onScrollChanged(
                v,
                scrollX,
                scrollY,
                oldScrollX,
                oldScrollY
            )
        }
        ResourceHelper.setClickListener(binding.ivBack) { finish() }
        // The checked state is set before the listener is attached, so restoring it does not call
        // onNightModeToggled or save the preference again.
        binding.switchNightMode.setChecked(NightModeHelper.isNightMode())
        binding.switchNightMode.setOnCheckedChangeListener { buttonView: CompoundButton?, isNightMode: Boolean ->
            onNightModeToggled(
                buttonView, isNightMode
            )
        }
        ResourceHelper.setClickListener(headerBinding.tvOrderRecord) { OrderRecordsActivity.start(this) }
        // Coupons need a logged-in session; without a token the user is sent to login first.
        ResourceHelper.setClickListener(headerBinding.tvCouponCenter) {
            if (!UserSession.hasToken(this)) {
                LoginActivity.start(this)
            } else {
                CommonHybridActivity.startHybridPage(this, UrlConstants.URL_COUPON_CENTER)
            }
        }
        // Opens the refer page through the router, not by starting an activity directly.
        ResourceHelper.setClickListener(headerBinding.flRefer) { Router.open(this, RouteBuilder.build("refer", true)) }
        ResourceHelper.setClickListener(headerBinding.llUserInfo) { BasicInfoActivity.start(this) }
        ResourceHelper.setClickListener(headerBinding.ivAccountExchange) {
            ManageAccountActivity.launch(this)
        }

        ResourceHelper.setClickListener(headerBinding.tvKycStatus) { openKycPage() }
        ResourceHelper.setClickListener(headerBinding.flVipInfo) { VipDetailActivity.start(this) }
        ResourceHelper.setClickListener(headerBinding.clLoginInfo) { LoginActivity.start(this) }
        // Also needs a token; the profit and loss URL is filled with "ALL" before the hybrid page
        // opens.
        ResourceHelper.setClickListener(headerBinding.tvProfitAnalysis) {
            if (!UserSession.hasToken(this)) {
                LoginActivity.start(this)
            } else {
                val url = String.format(
                    UrlConstants.PROFIT_AND_LOSS_URL,
                    "ALL"
                )
                ShareHybridActivity.startHybridPage(this, url)
            }
        }
        ResourceHelper.setClickListener(binding.sivPreferenceSettings) {
            PreferenceSettingsActivity.start(this)
        }

        ResourceHelper.setClickListener(binding.sivSafetySettings) { AccountSafetyActivity.jump(this) }
        ResourceHelper.setClickListener(binding.sivCustomerService) {
            CommonHybridActivity.startHybridPage(
                this,
                UrlConstants.URL_CUSTOMER_SERVICE
            )
        }
        // Chooses the help center language path: simplified Chinese gives "zh-cn", traditional
        // Chinese gives "zh-tw", and every other language falls back to "en-us".
        ResourceHelper.setClickListener(binding.sivHelpCenter) {
            val url: String
            if (LanguageUtils.isSimplifiedChinese()) {
                url = String.format(UrlConstants.URL_HELP_CENTER, "zh-cn")
            } else if (LanguageUtils.isTraditionalChinese()) {
                url = String.format(UrlConstants.URL_HELP_CENTER, "zh-tw")
            } else {
                url = String.format(UrlConstants.URL_HELP_CENTER, "en-us")
            }
            CommonHybridActivity.startHybridPage(this, url)
        }
        // Unlike the help center, the blog URL takes the locale key as it is, with no fallback
        // mapping.
        ResourceHelper.setClickListener(binding.sivBlog) {
            val url: String = String.format(
                UrlConstants.URL_BLOG,
                LanguageUtils.getLocaleKey()
            )
            CommonHybridActivity.startHybridPage(this, url)
        }
        // When an update is flagged, the build is recorded in NewestVersionStore and the dot next
        // to the version is removed before the About page opens. isUpdateAvailable stays true, so
        // later clicks record the same build again.
        ResourceHelper.setClickListener(binding.sivAbout) {
            if (isUpdateAvailable) {
                NewestVersionStore.INSTANCE.saveNewestVersion(upgradeBuild)
                binding.tvVersion.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    0, 0, 0, 0
                )
            }
            AboutActivity.start(this)
        }
        ResourceHelper.setClickListener(binding.tvShareApp) { shareReferral() }
        // Only the version text is set here; the update dot is added later by AppUpdateCallback.
        binding.tvVersion.text = AppInfo.getVersionName(this)
        binding.swipeRefreshLayout.setOnRefreshListener { onPullRefresh() }
    }

    // Fades in the action bar background as the header scrolls out of view.
    private fun onScrollChanged(
        nestedScrollView: androidx.core.widget.NestedScrollView, x: Int, scrollY: Int,
        oldX: Int, oldScrollY: Int
    ) {
        // The cast holds only while the user info block sits inside a LinearLayout; its top margin
        // is where the fade starts.
        val params: LinearLayout.LayoutParams =
            headerBinding.llUserInfo.layoutParams as LinearLayout.LayoutParams
        val startY: Int = params.topMargin
        // endY is a fixed dimension plus the status bar height, so the fade finishes below the
        // status bar on every device.
        val endY: Int = resources.getDimensionPixelSize(R.dimen.account_center_activity_end_y) +
                DensityUtils.getStatusBarHeight(this)
        val scrollDiff: Int = startY + headerBinding.tvUserName.height - endY

        // At the very top the bar background is set to color 0, which is fully transparent.
        if (scrollY == 0) {
            binding.clActionBar.setBackgroundColor(0)
        } else {
            // scrollDiff is how far the page must scroll for the action bar to become fully
            // opaque, for example 40 + 60 - 70 = 30 px, so at scrollY 15 the alpha is 127. Integer
            // division can give more than 255 once scrollY passes scrollDiff, which the clamp
            // below caps. A scrollDiff of zero or less, as when the user info block is hidden,
            // makes the bar fully opaque.
            val alpha: Int = if (scrollDiff > 0) (255 * scrollY) / scrollDiff else 255
            binding.clActionBar.setBackgroundColor(
                ColorUtils.setAlphaComponent(
                    ContextCompat.getColor(this, R.color.perpetual_drawer_adapter_bg_color),
                    if (alpha <= 255) alpha else 255
                )
            )
        }
    }

    /**
     * Saves the choice under "nightMode", marks the switch in NightModeHelper, and then applies
     * the mode.
     */
    private fun onNightModeToggled(buttonView: CompoundButton?, isNightMode: Boolean) {
        MmkvUtils.putBoolean("nightMode", isNightMode)
        NightModeHelper.nightModeSwitched = true
        NightModeHelper.setNightMode(isNightMode)
        isNightModeToggled = true
    }

    /**
     * The spinner stops after a fixed 1000 ms, whether or not the requests started by requestData
     * have finished.
     */
    private fun onPullRefresh() {
        requestData()
        ThreadUtils.postOnMainDelayed({ stopRefreshing() }, 1000L)
    }

    /**
     * Overrides the base hook so the spinner on the swipe layout is the one that stops.
     */
    override fun stopRefreshing() {
        binding.swipeRefreshLayout.setRefreshing(false)
    }

    /**
     * Fetches a fresh KYC status, updates the header badge, and then opens the page for that
     * status. The progress dialog is dismissed in onFinish whether the call succeeds or fails.
     */
    private fun openKycPage() {
        // Inside the anonymous callback, this means the callback, so the activity is captured as
        // that for launching pages.
        val that: AccountCenterActivity = this
        showProgressDialog()
        HttpUtils.subscribeUntilDestroy(
            that, HttpUtils.getQuareNiaApi().fetchKycStatus(),
            object : HttpCallback<HttpResult<KycStatus>>() {
                override fun onSuccess(result: HttpResult<KycStatus>) {
                    // A response with no data returns here, so neither the badge nor the screen
                    // changes.
                    val kycStatus: KycStatus = result.data ?: return
                    renderKycStatus(kycStatus)
                    val statusEnum: KycStatusEnum = kycStatus.toEnum()
                    // NO opens the introduction page. PASS opens the institution or personal pass
                    // page. PROCESSING passes the institution flag. FAIL passes the reject reason.
                    // Any other value does nothing.
                    when (statusEnum) {
                        KycStatusEnum.NO -> KycIntroductionActivity.launch(that)
                        KycStatusEnum.PASS -> if (kycStatus.isInstitution()) {
                            KycInstitutionPassActivity.launch(that, kycStatus)
                        } else {
                            KycPassActivity.launch(that, kycStatus)
                        }

                        KycStatusEnum.PROCESSING -> KycProcessingActivity.start(
                            that,
                            kycStatus.isInstitution()
                        )

                        KycStatusEnum.FAIL -> KycFailedActivity.launch(
                            that,
                            kycStatus.rejectReason
                        )

                        else -> {}
                    }
                }

                override fun onError(error: ResponseError) {
                    ToastUtils.show(error.message)
                }

                override fun onFinish() {
                    dismissProgressDialog()
                }
            }
        )
    }

    /**
     * Without a token the share sheet opens at once with an empty referral code and no network
     * call. With a token the code is fetched first.
     */
    private fun shareReferral() {
        if (!UserSession.hasToken(this)) {
            ShareUtils.showReferShare(this, "")
            return
        }
        val that: AccountCenterActivity = this
        showProgressDialog()
        HttpUtils.subscribeUntilDestroy(
            that, HttpUtils.getQuareNiaApi().fetchReferInfo(),
            object : HttpCallback<HttpResult<ReferInfo>>() {
                override fun onSuccess(result: HttpResult<ReferInfo>) {
                    // Missing data or a missing code still opens the share sheet, with an empty
                    // string as the code.
                    val code: String = result.data?.referralCode ?: ""
                    ShareUtils.showReferShare(that, code)
                }

                override fun onError(error: ResponseError) {
                    ToastUtils.show(error.message)
                }

                override fun onFinish() {
                    dismissProgressDialog()
                }
            }
        )
    }

    /**
     * Loads the theme portrait only when one exists; a null URL leaves the current image as it is.
     * ic_account shows while loading and on a failed load.
     */
    private fun loadAvatar() {
        val avatarUrl: String? = ThemeUtils.getThemePortrait()
        if (avatarUrl != null) {
            GlideApp.with(this).load(avatarUrl).placeholder(R.drawable.ic_account).error(R.drawable.ic_account)
                .into(headerBinding.ivAvatar)
        }
    }

    /**
     * Each KYC status sets the badge's start icon, background tint, text color and label. Only
     * PASS gets an icon, chosen by the institution flag. Any status without a branch here leaves
     * the badge as it was.
     */
    private fun renderKycStatus(kycStatus: KycStatus) {
        val tvKycStatus: TextView = headerBinding.tvKycStatus
        when (kycStatus.toEnum()) {
            KycStatusEnum.NO -> {
                tvKycStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                tvKycStatus.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.bg_color
                    )
                )
                tvKycStatus.setTextColor(ContextCompat.getColor(this, R.color.account_center_activity_text_color))
                tvKycStatus.setText(R.string.account_center_activity_kyc_status_2)
            }
            KycStatusEnum.FAIL -> {
                tvKycStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                tvKycStatus.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.bg_color_2
                    )
                )
                tvKycStatus.setTextColor(ContextCompat.getColor(this, R.color.fall_color))
                tvKycStatus.setText(R.string.account_center_activity_kyc_status)
            }
            KycStatusEnum.PROCESSING -> {
                tvKycStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, 0, 0)
                tvKycStatus.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.bg_color
                    )
                )
                tvKycStatus.setTextColor(ContextCompat.getColor(this, R.color.account_center_activity_text_color))
                tvKycStatus.setText(R.string.account_center_activity_kyc_status_4)
            }
            KycStatusEnum.PASS -> {
                tvKycStatus.setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (kycStatus.isInstitution()) R.drawable.ic_kyc_institution else R.drawable.ic_kyc_personal, 0, 0,
                    0
                )
                tvKycStatus.setTextColor(ContextCompat.getColor(this, R.color.rise_color))
                tvKycStatus.setBackgroundTintList(
                    ContextCompat.getColorStateList(
                        this,
                        R.color.account_center_activity_bg_color
                    )
                )
                tvKycStatus.setText(R.string.account_center_activity_kyc_status_3)
            }
        }
    }

    /**
     * Shows either the user info and VIP blocks or the login prompt, never both. Pull to refresh
     * is turned on only when logged in, so a logged-out user cannot trigger requestData by
     * pulling.
     */
    private fun refreshLoginState() {
        if (UserSession.hasToken(AppContextHolder.getContext())) {
            headerBinding.llUserInfo.setVisibility(View.VISIBLE)
            headerBinding.flVipInfo.setVisibility(View.VISIBLE)
            headerBinding.clLoginInfo.setVisibility(View.GONE)
            headerBinding.tvUserName.setText(UserSession.getUserName())
            binding.swipeRefreshLayout.setEnabled(true)
        } else {
            headerBinding.llUserInfo.setVisibility(View.GONE)
            headerBinding.flVipInfo.setVisibility(View.GONE)
            headerBinding.clLoginInfo.setVisibility(View.VISIBLE)
            binding.swipeRefreshLayout.setEnabled(false)
        }
    }

    private fun renderVipLevel(vipLevel: Int) {
        // The level is placed into the string resource as text; for example, level 3 fills the
        // placeholder with "3".
        headerBinding.tvVipLevel.text = getString(R.string.account_center_activity_text, vipLevel.toString())
    }

    /**
     * Refreshes only the badge: no dialog and no navigation. An error shows a toast, and empty
     * data changes nothing.
     */
    private fun loadKycStatus() {
        HttpUtils.subscribeUntilDestroy(
            this, HttpUtils.getQuareNiaApi().fetchKycStatus(),
            object : HttpCallback<HttpResult<KycStatus>>() {
                override fun onError(error: ResponseError) {
                    ToastUtils.show(error.message)
                }

                override fun onSuccess(result: HttpResult<KycStatus>) {
                    val info: KycStatus = result.data ?: return
                    renderKycStatus(info)
                }
            }
        )
    }

    private fun loadUserInfo() {
        HttpUtils.subscribeUntilDestroy(
            this, HttpUtils.getQuareNiaApi().fetchUserInfo(),
            object : HttpCallback<HttpResult<UserInfo>>() {
                override fun onError(error: ResponseError) {
                    ToastUtils.show(error.message)
                }

                // The response is stored in UserSession first, and the name shown is then read
                // back from the session, not from the response.
                override fun onSuccess(result: HttpResult<UserInfo>) {
                    UserSession.saveUserInfo(result.data)
                    headerBinding.tvUserName.setText(UserSession.getUserName())
                }
            }
        )
    }

    private fun loadVipInfo() {
        HttpUtils.subscribeUntilDestroy(
            this, HttpUtils.getQuareNiaApi().fetchVipInfo(),
            object : HttpCallback<HttpResult<VipInfo>>() {
                // A failed VIP request shows level 0; a success with no data leaves the current
                // level unchanged.
                override fun onError(error: ResponseError) {
                    renderVipLevel(0)
                }

                override fun onSuccess(result: HttpResult<VipInfo>) {
                    val info: VipInfo = result.data ?: return
                    renderVipLevel(info.level)
                }
            }
        )
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBindPhoneUpdate(event: UpdateMobileEvent) {
        // Events can arrive while the activity is finishing, so the reload happens only while it
        // is still alive.
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        loadUserInfo()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onQuareNiaThemeUpdateEvent(event: QuareNiaThemeUpdateEvent) {
        loadAvatar()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onKycUpdateEvent(event: KycStatusChangedEvent) {
        loadKycStatus()
    }

    /**
     * Swaps the header to the logged-in layout first. User info is fetched again only when the
     * event asks for it, but VIP and KYC are always reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLoginEvent(event: LoginEvent) {
        if (!ActivityUtils.isActivityAlive(this)) {
            return
        }
        refreshLoginState()
        if (event.needReFetchUserInfo) {
            loadUserInfo()
        }
        loadVipInfo()
        loadKycStatus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLogoutEvent(event: LogoutEvent) {
        refreshLoginState()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onNickNameUpdate(updateNickNameData: UpdateNickNameData) {
        headerBinding.tvUserName.setText(updateNickNameData.nickName)
    }

    /**
     * The login state is applied first so the right blocks are visible before the data arrives.
     * User, VIP and KYC requests run only with a token, but the update check always runs.
     */
    override fun requestData() {
        refreshLoginState()
        loadAvatar()
        if (UserSession.hasToken(AppContextHolder.getContext())) {
            loadUserInfo()
            loadVipInfo()
            loadKycStatus()
        }
        checkAppUpdate()
    }

    /**
     * The callback holds the activity through a WeakReference, not as an anonymous inner object.
     */
    private fun checkAppUpdate() {
        HttpUtils.subscribeUntilDestroy(
            this, HttpUtils.getQuareNiaApi().fetchUpdateInfo(),
            AppUpdateCallback(WeakReference(this))
        )
    }

    // Holds the activity weakly so a pending update check does not leak it.
    private class AppUpdateCallback(private val activityRef: WeakReference<AccountCenterActivity>) :
        HttpCallback<HttpResult<AppUpdateInfo>>() {
        override fun onError(error: ResponseError) {
            ToastUtils.show(error.message)
        }

        override fun onSuccess(result: HttpResult<AppUpdateInfo>) {
            // Returns when the activity is gone or the response has no data, leaving the flags
            // unchanged.
            val activity: AccountCenterActivity = activityRef.get() ?: return
            val data: AppUpdateInfo = result.data ?: return
            val upgradeBuild = data.upgradeBuild
            // The build is kept as an int for NewestVersionStore, while the string form goes to
            // the version comparison.
            activity.upgradeBuild = Integer.parseInt(upgradeBuild)
            // An update is flagged only when the installed version is lower than the offered build
            // and NewestVersionStore still reports that build as required. NewestVersionStore is
            // the same store the About click writes to.
            activity.isUpdateAvailable = AppUtils.isVersionLessThan(upgradeBuild) &&
                    NewestVersionStore.INSTANCE.isUpdateRequired(activity.upgradeBuild)
            // Shows the dot drawable at the start of the version text when an update is flagged,
            // and clears it otherwise.
            activity.binding
                .tvVersion
                .setCompoundDrawablesRelativeWithIntrinsicBounds(
                    if (activity.isUpdateAvailable) R.drawable.shape_circle_solid_s6_volcano else 0,
                    0,
                    0,
                    0
                )
        }
    }

    companion object {
        /**
         * Starts the screen with a plain explicit intent and no extras.
         */
        fun start(context: Context) {
            context.startActivity(Intent(context, AccountCenterActivity::class.java))
        }
    }
}
