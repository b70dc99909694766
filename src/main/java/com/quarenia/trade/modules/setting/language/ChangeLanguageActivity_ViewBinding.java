/*
 * Connects the annotated fields of ChangeLanguageActivity to the views of its layout, and releases
 * them again later. The constructor runs the base binding first, then finds the radio group and
 * each radio button by id under the given root view and stores each one in the matching field of
 * the activity. unbind clears those fields and then lets the base class clear its own. Each
 * binding can be unbound only once.
 */
package com.quarenia.trade.modules.setting.language;

import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.quarenia.trade.R;
import com.quarenia.trade.base.component.activity.BaseActivity_ViewBinding;

import butterknife.internal.Utils;

public class ChangeLanguageActivity_ViewBinding extends BaseActivity_ViewBinding {

    /**
     * Activity whose fields this binding fills; unbind sets it to null, which marks the binding as
     * cleared.
     */
    private ChangeLanguageActivity target;

    public ChangeLanguageActivity_ViewBinding(ChangeLanguageActivity target, View view) {
        super(target, view);
        this.target = target;

        // findRequiredViewAsType throws if the id is missing from the layout or the view is not of
        // the requested class; the quoted field name appears in that error, so a renamed layout id
        // fails at bind time, not at first use.
        target.mRgLanguage = Utils.findRequiredViewAsType(view, R.id.rg_language, "field 'mRgLanguage'", RadioGroup.class);
        target.mRbSimpleChinese = Utils.findRequiredViewAsType(view, R.id.rb_simple_chinese, "field 'mRbSimpleChinese'", RadioButton.class);
        target.mRbTraditionalChinese = Utils.findRequiredViewAsType(view, R.id.rb_traditional_chinese, "field 'mRbTraditionalChinese'", RadioButton.class);
        target.mRbEnglish = Utils.findRequiredViewAsType(view, R.id.rb_english, "field 'mRbEnglish'", RadioButton.class);
        target.mRbKorean = Utils.findRequiredViewAsType(view, R.id.rb_korean, "field 'mRbKorean'", RadioButton.class);
        target.mRbJapanese = Utils.findRequiredViewAsType(view, R.id.rb_japanese, "field 'mRbJapanese'", RadioButton.class);
        target.mRbRussian = Utils.findRequiredViewAsType(view, R.id.rb_russian, "field 'mRbRussian'", RadioButton.class);
        target.mRbSpanish = Utils.findRequiredViewAsType(view, R.id.rb_spanish, "field 'mRbSpanish'", RadioButton.class);
        target.mRbFarsi = Utils.findRequiredViewAsType(view, R.id.rb_farsi, "field 'mRbFarsi'", RadioButton.class);
        target.mRbArabic = Utils.findRequiredViewAsType(view, R.id.rb_arabic, "field 'mRbArabic'", RadioButton.class);
        target.mRbFrench = Utils.findRequiredViewAsType(view, R.id.rb_french, "field 'mRbFrench'", RadioButton.class);
        target.mRbPortuguese = Utils.findRequiredViewAsType(view, R.id.rb_portuguese, "field 'mRbPortuguese'", RadioButton.class);
        target.mRbGerman = Utils.findRequiredViewAsType(view, R.id.rb_german, "field 'mRbGerman'", RadioButton.class);
        target.mRbVietnamese = Utils.findRequiredViewAsType(view, R.id.rb_vietnamese, "field 'mRbVietnamese'", RadioButton.class);
        target.mRbTurkish = Utils.findRequiredViewAsType(view, R.id.rb_turkish, "field 'mRbTurkish'", RadioButton.class);
        target.mRbIndonesian = Utils.findRequiredViewAsType(view, R.id.rb_indonesian, "field 'mRbIndonesian'", RadioButton.class);
        target.mRbThai = Utils.findRequiredViewAsType(view, R.id.rb_thai, "field 'mRbThai'", RadioButton.class);
    }

    @Override
    public void unbind() {
        // The field is copied to a local before it is cleared, so the activity's fields can still
        // be reset below.
        ChangeLanguageActivity target = this.target;
        // A second unbind finds target null and throws instead of doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the view references means the activity no longer holds its views after
        // unbinding.
        target.mRgLanguage = null;
        target.mRbSimpleChinese = null;
        target.mRbTraditionalChinese = null;
        target.mRbEnglish = null;
        target.mRbKorean = null;
        target.mRbJapanese = null;
        target.mRbRussian = null;
        target.mRbSpanish = null;
        target.mRbFarsi = null;
        target.mRbArabic = null;
        target.mRbFrench = null;
        target.mRbPortuguese = null;
        target.mRbGerman = null;
        target.mRbVietnamese = null;
        target.mRbTurkish = null;
        target.mRbIndonesian = null;
        target.mRbThai = null;

        // Base bindings are released last, the reverse of the order used by the constructor.
        super.unbind();
    }
}
