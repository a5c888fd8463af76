/*
 * Drives the payment path through SDKHelper and the Gamebase and Adjust stubs, then checks what
 * reaches the success list lua(31), the failure list lua(32) and the tagged logs. Billing pays
 * only after Gamebase.Purchase.setPurchasesPaid(true), so each test picks paid or unpaid first. An
 * order answers a list only if its notifier ids were registered beforehand.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.toast.android.gamebase.Gamebase;

import java.util.Collections;
import java.util.List;

import org.junit.Test;

public class PurchaseTest extends GameTestBase {

    private static String order(String goodsId) {
        return "{\"goodsId\":\"" + goodsId + "\",\"goodsName\":\"Gems\",\"goodsDes\":\"100 gems\","
                + "\"cpOrderId\":\"o-1\",\"money\":0.99,\"object\":\"payload\"}";
    }

    @Test
    public void paidPurchaseAnswersTheReceiptAndIsVerified() {
        Gamebase.Purchase.setPurchasesPaid(true);
        SDKHelper.addSDKNotifiers(3, 31, 32);
        SDKHelper.login("google");
        SDKHelper.pay(order("gem_100"));

        String answer = lua(31).get(0);
        assertTrue(answer.contains("gamebaseProductId='gem_100'"));
        assertTrue(answer.contains("userId='" + Gamebase.getUserID() + "'"));
        // A UUID.toString value is 36 characters of lowercase hex digits and hyphens, which is
        // what this pattern accepts.
        assertTrue(answer.matches(".*accessToken='[0-9a-f-]{36}'.*"));
        assertTrue(answer.matches(".*paymentSequence='\\d+'.*"));
        // The stub logs AdjustPlayStorePurchase.toString, "productId=gem_100 purchaseToken=…", so
        // the trailing space keeps gem_1000 from matching.
        assertTrue(logs("Adjust").stream().anyMatch(line -> line.startsWith("verifyPlayStorePurchase productId=gem_100 ")));
        assertTrue(lua(32).isEmpty());
    }

    @Test
    public void unpaidOrIncompleteOrdersFail() {
        SDKHelper.addSDKNotifiers(3, 31, 32);
        SDKHelper.pay(order("gem_100"));
        assertEquals(Collections.singletonList("{msg='支付失败',code=1.0,}"), lua(32));

        // This order lacks goodsName, money and the other fields. The log count staying at 1 shows
        // it never reached Gamebase, yet it still adds a second failure.
        SDKHelper.pay("{\"goodsId\":\"gem_100\",\"object\":\"payload\"}");
        assertEquals(1, logs("Gamebase").stream().filter(line -> line.startsWith("requestPurchase")).count());
        assertEquals(2, lua(32).size());
        assertTrue(lua(31).isEmpty());
    }

    @Test
    public void unconsumedItemsAreAnsweredOneByOneToTypeFive() {
        Gamebase.Purchase.setPurchasesPaid(true);
        SDKHelper.pay(order("gem_500"));
        SDKHelper.pay(order("gold_10"));
        SDKHelper.checkUseItem("");
        assertTrue(logs("Lua").isEmpty());

        SDKHelper.addSDKNotifiers(5, 51, 52);
        SDKHelper.checkUseItem("");
        List<String> items = lua(51);
        assertTrue(items.stream().anyMatch(item -> item.contains("gamebaseProductId='gem_500'")));
        assertTrue(items.stream().anyMatch(item -> item.contains("gamebaseProductId='gold_10'")));
        // The test uses anyMatch rather than an exact size because the stub's notConsumed list has
        // no method that empties it. It may still hold receipts paid earlier in the same process,
        // and distinct() checks that none is answered twice.
        assertEquals(items.size(), items.stream().distinct().count());
    }
}
