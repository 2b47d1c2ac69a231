/*
 * Pins the labels OrderUtils derives from an order's pay code, pay status, arrival date and
 * source, along with the project flavor flags of this build. Orders are built directly, with just
 * the four fields the tests vary, and checked against fixed label strings. getPayType and
 * getPayMode treat the same codes differently, so both are covered separately.
 */
package zct.hsgd.hxdorder.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import zct.hsgd.component.protocol.p7xx.model.M731Response;
import zct.hsgd.winbase.Project;
import zct.hsgd.winbase.WinBase;

@RunWith(RobolectricTestRunner.class)
public class OrderUtilsTest {

    /**
     * Builds a bare order; all other fields keep their defaults.
     */
    private static M731Response order(String payInfo, String arrivalDate, int onlinePayStatus, String source) {
        M731Response order = new M731Response();
        order.payInfo = payInfo;
        order.arrivalDate = arrivalDate;
        order.onlinePayStatus = onlinePayStatus;
        order.orderSource = source;
        return order;
    }

    @Test
    public void payTypeLabels() {
        Context context = WinBase.getApplicationContext();
        // Code "1" gives a cash label when an arrival date is set and an offline label when the
        // date is empty.
        assertEquals("现金支付", OrderUtils.getPayType(context, order("1", "1700000000000", 1, "")));
        assertEquals("线下付款", OrderUtils.getPayType(context, order("1", "", 1, "")));
        // Codes 31 and 32 map to the same label.
        assertEquals(OrderUtils.getPayType(context, order("31", "", 1, "")),
                OrderUtils.getPayType(context, order("32", "", 1, "")));
        // The unknown code 99 and a null order both give an empty string instead of throwing.
        assertEquals("", OrderUtils.getPayType(context, order("99", "", 1, "")));
        assertEquals("", OrderUtils.getPayType(context, null));
    }

    @Test
    public void payModeOverrides() {
        assertEquals("支付宝支付", OrderUtils.getPayMode(order("14", "", 1, "")));
        // Unlike getPayType, getPayMode falls back to an offline label for the unknown code 99.
        assertEquals("线下支付", OrderUtils.getPayMode(order("99", "", 1, "")));
        // an offline pay status overrides the code: "2" shows delivery, others offline
        assertEquals("货到付款", OrderUtils.getPayMode(order("2", "", 2, "")));
        assertEquals("线下支付", OrderUtils.getPayMode(order("14", "", 2, "")));
        // a standard-channel order not yet paid shows online pay, whatever the code
        assertEquals("在线支付", OrderUtils.getPayMode(order("14", "", 0, "hph002")));
        assertEquals(IOrderConstants.PAY_BY_ALIPAY, "支付宝扫码支付");
    }

    @Test
    public void orderSourcesAndProductGroups() {
        // Both the upper-case "HDHTHD" and the lower-case "hdh001" count as hdh sources, while
        // "hdh001" is not an hdh-thd source.
        assertTrue(OrderUtils.isHdh(order("1", "", 0, "HDHTHD")));
        assertTrue(OrderUtils.isHdh(order("1", "", 0, "hdh001")));
        assertFalse(OrderUtils.isHdhThd(order("1", "", 0, "hdh001")));
        assertTrue(OrderUtils.isHph(order("1", "", 0, "hph002")));

        // This build is expected to be the solridor flavor, with the other three flags off.
        assertTrue(Project.isSolridor());
        assertFalse(Project.isWinretailsaler());
        assertFalse(Project.isWinretailD());
        assertFalse(Project.isWinretail());
    }
}
