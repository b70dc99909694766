/*
 * Restyles every tab of the owning pager fragment whenever a page is selected, passing each tab
 * index together with the selected position to the fragment.
 */
package unnamed;

import java.util.List;
import androidx.viewpager.widget.ViewPager.SimpleOnPageChangeListener;

public final class CoinTypePageListener extends SimpleOnPageChangeListener {
   final List<String> pages;
   final FiatCoinPagerFragment owner;

   CoinTypePageListener(List<String> pages, FiatCoinPagerFragment owner) {
      this.pages = pages;
      this.owner = owner;
   }

   @Override
   public void onPageSelected(int position) {
      int last = this.pages.size() - 1;
      if(last >= 0) {
         int index = 0;

         // Visits indices 0 through last in turn, so an empty page list skips styling entirely.
         while(true) {
            int next = index + 1;
            FiatCoinPagerFragment.updateTabStyle(this.owner, index, position);
            if(next > last) {
               break;
            }

            index = next;
         }
      }

   }
}
