package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteBuilderTest {

    @Test
    public void nativeTargetKeepsItsPathAndAsksForLogin() {
        String link = RouteBuilder.build("refer/record", true);
        assertEquals("quarenia://app/refer/record?loginFlag=1", link);
        // The path follows app/ with a single slash whether or not it starts with one, and no
        // loginFlag is added when login is false.
        assertEquals("quarenia://app/vip", RouteBuilder.build("/vip", false));
        assertEquals(1, UriUtils.getIntQueryParameter(Uri.parse(link), "loginFlag", 0));
    }

    @Test
    public void webAddressTravelsWholeInTheHybridPageLink() {
        // The page carries its own query with an &, which has to survive the encoding; otherwise
        // c=d would read as a separate parameter of the link.
        String page = "https://help.example/hc/en-us/articles/1?a=b&c=d";
        Uri link = Uri.parse(RouteBuilder.build(page, false));
        assertEquals("/h5page", link.getPath());
        // CommonHybridActivity reads the page back from "url", query and all
        assertEquals(page, UriUtils.getQueryParameter(link, "url", ""));
        assertFalse(UriUtils.getBooleanQueryParam(link, "loginFlag", false));
    }

    @Test
    public void badOrMissingValuesGiveTheDefault() {
        Uri uri = Uri.parse("quarenia://app/perpetual_order_list?type=two&tab=2&market=&gesture=TRUE");
        // "two" is not a number, so the default 0 comes back, while tab=2 parses normally.
        assertEquals(0, UriUtils.getIntQueryParameter(uri, "type", 0));
        assertEquals(2, UriUtils.getIntQueryParameter(uri, "tab", -1));
        // market is present but empty, which also gives the default; the upper-case TRUE of
        // gesture still reads as true.
        assertEquals("BTCUSDT", UriUtils.getQueryParameter(uri, "market", "BTCUSDT"));
        assertTrue(UriUtils.getBooleanQueryParam(uri, "gesture", false));
        // an opaque uri has no query to read
        assertEquals("x", UriUtils.getQueryParameter(Uri.parse("mailto:a@b.example"), "to", "x"));
    }
}
