/*
 * Lets the user pick the app language from a radio group and applies it by restarting the screens.
 * On setup, the index stored in LanguageUtils selects one button, marks it with an icon, and
 * records that button's id in checkedLanguageId. When a different button is checked, its id is
 * turned back into an index and saved, admin notifications are refreshed through ServerDataSync,
 * and a fresh task is launched with PreferenceSettingsActivity on top of MainActivity. The two
 * switch statements must stay exact inverses between button ids and language indexes.
 */
package com.quarenia.trade.modules.setting.language;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity;
import com.quarenia.trade.datamanager.ServerDataSync;
import com.quarenia.trade.modules.MainActivity;
import com.quarenia.trade.modules.setting.PreferenceSettingsActivity;
import com.quarenia.trade.utils.LanguageUtils;
import com.quarenia.trade.utils.LogUtils;

public class ChangeLanguageActivity extends BaseActivity {

    /**
     * Group that holds every language button; its checked id is what the change listener receives.
     */
    @BindView(R.id.rg_language)
    RadioGroup mRgLanguage;

    @BindView(R.id.rb_simple_chinese)
    RadioButton mRbSimpleChinese;

    @BindView(R.id.rb_traditional_chinese)
    RadioButton mRbTraditionalChinese;

    @BindView(R.id.rb_english)
    RadioButton mRbEnglish;

    @BindView(R.id.rb_korean)
    RadioButton mRbKorean;

    @BindView(R.id.rb_japanese)
    RadioButton mRbJapanese;

    @BindView(R.id.rb_russian)
    RadioButton mRbRussian;

    @BindView(R.id.rb_spanish)
    RadioButton mRbSpanish;

    @BindView(R.id.rb_farsi)
    RadioButton mRbFarsi;

    @BindView(R.id.rb_arabic)
    RadioButton mRbArabic;

    @BindView(R.id.rb_french)
    RadioButton mRbFrench;

    @BindView(R.id.rb_portuguese)
    RadioButton mRbPortuguese;

    @BindView(R.id.rb_german)
    RadioButton mRbGerman;

    @BindView(R.id.rb_vietnamese)
    RadioButton mRbVietnamese;

    @BindView(R.id.rb_turkish)
    RadioButton mRbTurkish;

    @BindView(R.id.rb_indonesian)
    RadioButton mRbIndonesian;

    @BindView(R.id.rb_thai)
    RadioButton mRbThai;

    /**
     * Id of the button that shows the current language; the listener compares against it, so
     * checking the already active language neither saves nor restarts.
     */
    private int checkedLanguageId;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_change_language;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // One drawable is placed at the end edge of the current language's button only, which is
        // the right side in left-to-right layouts and the left side in right-to-left ones.
        Drawable rightIcon = ContextCompat.getDrawable(this, R.drawable.icon_language_selected);

        int languageId;
        switch (LanguageUtils.getLanguageIndex()) {
            // Index 3 (English) has no case of its own, so it lands here, and so do 0 and any
            // other unmatched value; all of them show English as current.
            default:
                mRbEnglish.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_english;
                break;
            case 1:
                mRbSimpleChinese.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_simple_chinese;
                break;
            case 2:
                mRbTraditionalChinese.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_traditional_chinese;
                break;
            case 4:
                mRbKorean.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_korean;
                break;
            case 5:
                mRbJapanese.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_japanese;
                break;
            case 6:
                mRbRussian.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_russian;
                break;
            case 7:
                mRbSpanish.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_spanish;
                break;
            case 8:
                mRbFarsi.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_farsi;
                break;
            case 9:
                mRbArabic.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_arabic;
                break;
            case 10:
                mRbFrench.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_french;
                break;
            case 11:
                mRbPortuguese.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_portuguese;
                break;
            case 12:
                mRbGerman.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_german;
                break;
            case 13:
                mRbVietnamese.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_vietnamese;
                break;
            case 14:
                mRbTurkish.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_turkish;
                break;
            case 15:
                mRbIndonesian.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_indonesian;
                break;
            case 16:
                mRbThai.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, rightIcon, null);
                languageId = R.id.rb_thai;
                break;
        }
        // Checking the group and recording the same id keep the visible selection and
        // checkedLanguageId in step.
        mRgLanguage.check(languageId);
        checkedLanguageId = languageId;
    }

    @Override
    protected boolean isLoginRequired() {
        return false;
    }

    @Override
    protected int getTitleResId() {
        return R.string.menu_language;
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        // Fires on each checked change. For example, tapping German while English is current gives
        // checkId R.id.rb_german, which differs from checkedLanguageId, so index 12 is saved and
        // the app restarts.
        mRgLanguage.setOnCheckedChangeListener((group, checkId) -> {
            LogUtils.debug("checkId>>", "" + checkId);
            if (checkId != checkedLanguageId) {
                // Saving comes before the restart, so the new task starts only after the new index
                // is stored.
                saveLanguageByCheckId(checkId);
                ServerDataSync.refreshAdminNotifications();
                restartApp();
            }
        });
    }

    private void restartApp() {
        Intent newToMain = new Intent(this, MainActivity.class);
        // NEW_TASK together with CLEAR_TASK removes every activity of the current task, including
        // this one, so no existing screen survives the restart.
        newToMain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        newToMain.putExtra("from", "ChangeLanguageActivity");

        Intent folderToPreference = new Intent(this, PreferenceSettingsActivity.class);
        // startActivities stacks the intents in array order: MainActivity becomes the root and
        // PreferenceSettingsActivity is shown above it, so pressing back returns to the main
        // screen.
        startActivities(new Intent[]{newToMain, folderToPreference});
    }

    private void saveLanguageByCheckId(int checkId) {
        // Stays -1 if checkId matches none of the cases below, and in that case -1 is passed to
        // setLanguage unchanged.
        int languageIndex = -1;
        switch (checkId) {
            // English maps to 3, the index that initViews handles only through its default branch.
            case R.id.rb_english:
                languageIndex = 3;
                break;
            case R.id.rb_simple_chinese:
                languageIndex = 1;
                break;
            case R.id.rb_traditional_chinese:
                languageIndex = 2;
                break;
            case R.id.rb_korean:
                languageIndex = 4;
                break;
            case R.id.rb_japanese:
                languageIndex = 5;
                break;
            case R.id.rb_russian:
                languageIndex = 6;
                break;
            case R.id.rb_spanish:
                languageIndex = 7;
                break;
            case R.id.rb_farsi:
                languageIndex = 8;
                break;
            case R.id.rb_arabic:
                languageIndex = 9;
                break;
            case R.id.rb_french:
                languageIndex = 10;
                break;
            case R.id.rb_portuguese:
                languageIndex = 11;
                break;
            case R.id.rb_german:
                languageIndex = 12;
                break;
            case R.id.rb_vietnamese:
                languageIndex = 13;
                break;
            case R.id.rb_turkish:
                languageIndex = 14;
                break;
            case R.id.rb_indonesian:
                languageIndex = 15;
                break;
            case R.id.rb_thai:
                languageIndex = 16;
                break;
        }
        LanguageUtils.setLanguage(languageIndex);
    }
}
