/*
 * Drives QualatecPaymentProvider end to end through the Bridge helper. A SIM operator is set,
 * QualaTec starts, and the test waits for its login request before the provider is initialized
 * with handle 5. Each purchase answers the engine through a purchaseResponse call, which the test
 * awaits by its text. EgamePay.paid is a static switch that decides whether the carrier pay
 * succeeds, so the @After hook resets it.
 */
package com.cydevan.rcs.payment.qualatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydevan.fusion.QualatecModule.Bridge;
import com.cydevan.fusion.QualatecModule.QualaTec;
import com.qualatec.twOfflineSdk.sdk.PayTest;
import com.qualatec.twOfflineSdk.tools.CertificationUtil;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cn.egame.terminal.paysdk.EgamePay;

/** The engine's purchases, through the offline SDK's checks and China Telecom's pay, back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class QualatecPaymentProviderTest {

    @After
    public void unpaid() {
        // Static and shared across tests; left true, it would let a later test's purchases
        // succeed.
        EgamePay.paid = false;
    }

    @Test
    public void purchasesAnswerTheEngineAndReportOnlyPaidPays() throws Exception {
        Bridge b = new Bridge();
        b.sim("46003");
        QualaTec.initialize();
        b.until("POST https://203.0.113.10/osslogs/login");
        QualatecPaymentProvider.initialize(5);
        QualatecPaymentProvider.purchase("40010935", "A1");
        // The unpaid A1 answer is awaited by prefix only; its full text, with code 1, is checked
        // in the call list at the end.
        b.until("QualatecPaymentProvider.purchaseResponse 5 ");
        EgamePay.paid = true;
        QualatecPaymentProvider.purchase("40010935", "A2");
        b.until("QualatecPaymentProvider.purchaseResponse 5 0 A2");
        // A second item, with pay still switched on, also answers 0.
        QualatecPaymentProvider.purchase("14010039", "A3");
        b.until("QualatecPaymentProvider.purchaseResponse 5 0 A3");
        // A certified child may not pay: the start kept the user id that the age check needs.
        CertificationUtil.saveVerify(b.app, true);
        // The stored certification marks the user as verified, with an ID number of someone aged
        // six, which the age check refuses.
        CertificationUtil.saveVerifyNumber(b.app, PayTest.id(6));
        QualatecPaymentProvider.purchase("40010935", "A4");
        b.until("QualatecPaymentProvider.purchaseResponse 5 1 A4").idle(500);
        assertEquals("未满8周岁的用户，不允许付费！", ShadowToast.getTextOfLatestToast());
        // Each answer reads as the handle passed to initialize, then 0 for paid or 1 for not, then
        // the charge id.
        assertEquals(List.of("5 1 A1", "5 0 A2", "5 0 A3", "5 1 A4"), b.calls("QualatecPaymentProvider.purchaseResponse"));
        List<String> reports = b.reports("birdrecharge");
        assertEquals(1, reports.size());
        // Only the A2 purchase appears among the recharge reports, even though A3 was also
        // answered 0.
        assertTrue(reports.get(0), reports.get(0).startsWith("{\"item\":\"40010935\",\"chargeid\":\"A2\","));
    }
}
