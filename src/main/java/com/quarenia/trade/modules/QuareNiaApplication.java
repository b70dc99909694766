/*
 * Application entry point that sets up shared services and tracks whether the app is in the
 * foreground. onCreate prepares the context holder, MMKV and logging in every process. Only in the
 * main process does it then set up install-referrer, debugging, crash reporting, attribution, QR
 * scanning, push and theme, and register the activity callbacks and a broadcast receiver. The
 * callbacks keep a weak reference to the latest created or resumed activity and a count of started
 * activities: the first start launches the two data services, and the last stop stops them, clears
 * HTTP resources and sets the unlock flag to false.
 */
package com.quarenia.trade.modules;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.multidex.MultiDex;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.quarenia.trade.base.receiver.ActionReceiver;
import com.quarenia.trade.base.server.http.HttpCallback;
import com.quarenia.trade.datamanager.ExchangeDataService;
import com.quarenia.trade.datamanager.PerpetualDataService;
import com.quarenia.trade.event.ReportInfoEvent;
import com.quarenia.trade.utils.AppContextHolder;
import com.quarenia.trade.utils.AppUtils;
import com.quarenia.trade.utils.LogUtils;
import com.quarenia.trade.utils.MmkvUtils;
import com.quarenia.trade.utils.ProcessUtils;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.FirebaseMessaging;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.uuzuche.lib_zxing.activity.ZXingLibrary;

import org.greenrobot.eventbus.EventBus;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.Objects;

import unnamed.CrashConfig;
import unnamed.DebugToolkit;
import unnamed.DefaultLogAdapter;
import unnamed.LoggerHelper;
import unnamed.NightModeHelper;

public class QuareNiaApplication extends Application {

    public static final String TAG = "QuareNiaApplication";
    /**
     * Weak so a finished activity can still be garbage-collected; read through getCurrentActivity.
     */
    private static WeakReference<Activity> sCurrentActivityWeakRef;
    private InstallReferrerClient mReferrerClient;

    private boolean mGestureActivityShowing = false;
    /**
     * Starts true; the lifecycle callbacks set it to false when the started-activity count reaches
     * 0.
     */
    private boolean mUnlocked = true;
    /**
     * Activities started minus activities stopped in the main process; 0 means no activity of the
     * app is started.
     */
    private int mActivityCount = 0;
    private final ActivityLifecycleCallbacks lifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Both created and resumed update the reference, so it points at the activity most
            // recently brought forward.
            sCurrentActivityWeakRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            mActivityCount++;
            LogUtils.debug(TAG, "onActivityStarted, activityCount = " + mActivityCount + ", activityName = " + activity.getLocalClassName());
            // Each start passes its Resources to HttpCallback; they are cleared only when the
            // count drops to 0.
            HttpCallback.setResources(activity.getResources());
            // A count of 1 means the app just came to the foreground. Android starts the next
            // activity before stopping the previous one, so moving between screens goes 1 → 2 → 1
            // and does not enter this branch again.
            if (mActivityCount == 1) {
                // When the first started activity is SplashActivity the services are not started
                // here, and the next activity started while the splash is still started raises the
                // count to 2, which skips this branch as well.
                if (activity instanceof SplashActivity) {
                    return;
                }

                // Both services start after a 300 ms delay, using the application context rather
                // than the activity.
                ExchangeDataService.startServiceDelayed(AppContextHolder.getContext(), 300L);
                PerpetualDataService.startServiceDelayed(AppContextHolder.getContext(), 300L);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            sCurrentActivityWeakRef = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {
            mActivityCount--;
            LogUtils.debug(TAG, "onActivityStopped, activityCount = " + mActivityCount + ", activityName = " + activity.getLocalClassName());
            // Count 0 means every activity has stopped: drop the resources, set the unlock flag to
            // false and stop both data services.
            if (mActivityCount == 0) {
                HttpCallback.clearResources();
                setUnlockSuccess(false);
                ExchangeDataService.stopService(AppContextHolder.getContext());
                PerpetualDataService.stopService(AppContextHolder.getContext());
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };


    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installs MultiDex as soon as the base context is attached, before onCreate uses classes
        // from secondary dex files.
        MultiDex.install(this);
    }

    public static Activity getCurrentActivity() {
        // Returns null when no activity has been recorded yet or the referenced one has been
        // collected.
        if (sCurrentActivityWeakRef != null && sCurrentActivityWeakRef.get() != null) {
            return sCurrentActivityWeakRef.get();
        }
        return null;
    }

    /**
     * Stays 0 in processes other than the main one, since the callbacks are registered only there.
     */
    public int getActivityCount() {
        return mActivityCount;
    }

    public Application getApplication() {
        return this;
    }

    public boolean isGestureActivityShowing() {
        return this.mGestureActivityShowing;
    }

    public boolean isUnlockSuccess() {
        return mUnlocked;
    }

    /**
     * 初始化
     */
    private void initAppModule() {
        // Runs first in onCreate because initBugly and the data services read the context through
        // AppContextHolder.
        AppContextHolder.setApplication(this);
    }

    /**
     * 初始化 Fcm
     */
    private void initFCM() {

        FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
            @Override
            public void onComplete(Task<String> task) {
                // On failure the token is only logged: nothing is stored and no event is posted.
                if (!task.isSuccessful()) {
                    LogUtils.warn(TAG, "Fetching FCM registration token failed " + task.getException());
                    return;
                }

                String token = task.getResult();

                // The token is saved under push_id before the event is posted, so ReportInfoEvent
                // handlers can read it from MMKV.
                MmkvUtils.putString("push_id", token);
                EventBus.getDefault().post(new ReportInfoEvent());

                LogUtils.debug(TAG, token);
            }
        });
    }

    private void initBugly() {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(AppContextHolder.getContext()); //策略配置
        strategy.setUploadProcess(true);
        strategy.setAppChannel(AppUtils.getChannelName()); //自定义渠道标识
        CrashReport.initCrashReport(AppContextHolder.getContext(), "YOUR_BUGLY_APP_ID", false, strategy);
    }

    /**
     * 初始化zxing二维码扫码库
     */
    private void initZXing() {
        ZXingLibrary.initDisplayOpinion(getApplication());
    }

    /**
     * 初始化DoraemonKit
     */
    private void initDoraemonKit() {
        DebugToolkit.install(getApplication(), "YOUR_DOKIT_PRODUCT_ID");

    }

    private void initMMKV() {
        MMKV.initialize(this);
    }

    /**
     * 初始化Logger
     */
    private void initLogger() {
        LoggerHelper.addAdapter(new DefaultLogAdapter());
    }

    private void initAppsFlyer() {
        AppsFlyerLib.getInstance().init("YOUR_APPSFLYER_DEV_KEY", new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionData) {
                // requireNonNull throws NullPointerException when af_status is missing from the
                // conversion data.
                String status = Objects.requireNonNull(conversionData.get("af_status")).toString();

                if (status.equals("Organic")) {
                } else {
                }
            }

            @Override
            public void onConversionDataFail(String errorMessage) {

            }

            @Override
            public void onAttributionFailure(String errorMessage) {

            }

            @Override
            public void onAppOpenAttribution(Map<String, String> conversionData) {

            }
        }, this);
        AppsFlyerLib.getInstance().start(this);
        AppsFlyerLib.getInstance().setDebugLog(true);

    }

    private void registerLifecycleCallbacks() {
        getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks);
    }

    private void setNightMode() {
        // Reads the saved flag through MMKV, so initMMKV must already have run; a missing key
        // defaults to false.
        boolean isNightMode = MmkvUtils.getBoolean("nightMode", false);

        if (isNightMode) {
            NightModeHelper.setNightMode(true);
        } else {
            NightModeHelper.setNightMode(false);
        }
    }

    private void registerReceiver() {
        ActionReceiver.register(this);
    }

    private void initInstallReferrer() {
        mReferrerClient = InstallReferrerClient.newBuilder(this).build();

        mReferrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                // Whatever the response code, the connection is closed after the switch.
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        try {
                            // getInstallReferrer can throw RemoteException; the exception is
                            // printed and the connection is still ended below.
                            ReferrerDetails response = mReferrerClient.getInstallReferrer();
                            String referrerUrl = response.getInstallReferrer();

                            long refClickTime = response.getReferrerClickTimestampSeconds();
                            long appInstallTime = response.getInstallBeginTimestampSeconds();
                            boolean instantExperienceLaunched = response.getGooglePlayInstantParam();

                        } catch (RemoteException e) {
                            e.printStackTrace();
                        }
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:

                        // API not available on the current Play Store app.
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection couldn't be established.
                        break;
                    default:
                        break;
                }
                mReferrerClient.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    public void initCrashConfig() {
        CrashConfig.init();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initAppModule();
        // Must come before setNightMode and the FCM callback, which both go through MmkvUtils.
        initMMKV();
        initLogger();

        // The lifecycle callbacks are among the skipped steps, so activity counting and the
        // data-service start and stop happen only in the main process.
        if (!ProcessUtils.isMainProcess(getApplication())) {
            // 只有在主进程里，才执行以下初始化逻辑
            return;
        }
        initInstallReferrer();
        initDoraemonKit();
        initCrashConfig();
        initAppsFlyer();
        initZXing();
        initFCM();
        initBugly();
        setNightMode();
        registerLifecycleCallbacks();
        registerReceiver();
    }

    @Override
    public void onTrimMemory(int level) {
        LogUtils.debug(TAG, "onTrimMemory: " + level);
        super.onTrimMemory(level);
    }

    public void setGestureActivityShowing(boolean gestureActivityShowing) {
        this.mGestureActivityShowing = gestureActivityShowing;
    }

    /**
     * The lifecycle callbacks call this with false when the last started activity stops.
     */
    public void setUnlockSuccess(boolean unlocked) {
        this.mUnlocked = unlocked;
    }
}
