package com.quarenia.trade.modules.assets.spot.address;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.quarenia.trade.R;
import com.quarenia.trade.StandInSupport;
import com.quarenia.trade.base.server.http.HttpClient;
import com.quarenia.trade.model.assets.asset.CoinAssetsItem;
import com.quarenia.trade.model.body.AddAddressBody;
import com.quarenia.trade.model.body.SMSAddAddressBody;
import com.quarenia.trade.utils.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import standin.ServerStandIn;

/**
 * The withdraw address book against the stand-in: a coin's saved addresses, and one removed from
 * its row after the confirmation.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {

    private static RecyclerView addressList(AddressBookActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AddressFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(R.id.rv_address);
            }
        }
        return null;
    }

    private static int rows(AddressBookActivity activity) {
        RecyclerView list = addressList(activity);
        return list == null || list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @After
    public void signOut() {
        UserSession.clearUserSession();
    }

    @Test
    public void aSavedAddressIsListedAndRemovedFromItsRow() {
        ServerStandIn standIn = StandInSupport.standIn();
        // The address book is a signed-in user's.
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        UserSession.saveToken(context, UserSession.encryptToken(context, "standin-token"));
        SMSAddAddressBody body = new SMSAddAddressBody(new AddAddressBody.CaptchaBean("123456"));
        body.setCoinType("BTC");
        body.setCoinAddress("bc1qstandinaddress0000000000000000");
        body.setRemark("cold wallet");
        HttpClient.getInstance().getApi().postSMSAddAddress(body).blockingFirst();

        Intent intent = new Intent().putExtra("coin_assets_item", new CoinAssetsItem("BTC", "1", "0", "1", "0", "0"));
        intent.setClassName("com.quarenia.trade", AddressBookActivity.class.getName());
        AddressBookActivity activity = Robolectric.buildActivity(AddressBookActivity.class, intent).setup().get();
        assertTrue(StandInSupport.waitFor(() -> rows(activity) == 1, 10000));

        RecyclerView list = addressList(activity);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        // The row's first icon asks to remove the address (EditAddressLayout's onAddressCopied).
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_copy).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_confirm_positive).performClick();

        assertTrue(StandInSupport.waitFor(() -> rows(activity) == 0, 10000));
        assertEquals(0, standIn.assetRoutes().withdrawAddresses().size());
    }
}
