package com.cydevan.rcs.payment.qualatec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydevan.fusion.QualatecModule.Bridge;
import com.cydevan.fusion.QualatecModule.QualaTec;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.egame.terminal.paysdk.EgamePay;

/** The engine's purchases, through the offline SDK and China Telecom's pay, back to the engine. */
@RunWith(RobolectricTestRunner.class)
public class QualatecPaymentProviderTest {

    @After
    public void unpaid() {
        EgamePay.paid = false;
    }

    @Test
    public void purchasesAnswerTheEngineAndReportOnlyPaidPays() throws Exception {
        Bridge b = new Bridge();
        b.sim("46003");
        QualaTec.initialize();
        b.until("POST 203.0.113.10/osslogs/login");
        QualatecPaymentProvider.initialize(5);
        QualatecPaymentProvider.purchase("40010935", "A1");
        b.until("QualatecPaymentProvider.purchaseResponse 5 ");
        EgamePay.paid = true;
        QualatecPaymentProvider.purchase("40010935", "A2");
        b.until("QualatecPaymentProvider.purchaseResponse 5 0 A2");
        QualatecPaymentProvider.purchase("14010039", "A3");
        b.until("QualatecPaymentProvider.purchaseResponse 5 0 A3").idle(500);
        assertEquals(List.of("5 1 A1", "5 0 A2", "5 0 A3"), b.calls("QualatecPaymentProvider.purchaseResponse"));
        List<String> reports = b.reports("birdrecharge");
        assertEquals(1, reports.size());
        assertTrue(reports.get(0), reports.get(0).startsWith("{\"item\":\"40010935\",\"chargeid\":\"A2\","));
    }
}
