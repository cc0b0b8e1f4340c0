package com.cydevan.rcs.payment;

/** What the engine's payment calls share with it: a purchase's result, as the engine numbers it. */
public class Payment {

    /** Handed to the engine by its int value (QualatecPaymentProvider.purchaseResponse). */
    public enum PurchaseStatus {
        SUCCESS(0), FAILED(1), CANCELED(2);

        private final int value;

        PurchaseStatus(int value) {
            this.value = value;
        }

        public int intValue() {
            return value;
        }
    }
}
