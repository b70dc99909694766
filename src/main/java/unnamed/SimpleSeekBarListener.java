/*
 * Implements SignSeekBar.OnProgressChangedListener with an empty onProgressChanged, the only
 * callback this class defines.
 */
package unnamed;

import com.quarenia.trade.modules.trade.component.customseekbar.SignSeekBar;

/**
 * A SignSeekBar listener that ignores every event; subclasses override the ones they handle.
 */
public class SimpleSeekBarListener implements SignSeekBar.OnProgressChangedListener {
    @Override
    public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
    }
}
