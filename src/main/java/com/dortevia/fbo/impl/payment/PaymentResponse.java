package com.dortevia.fbo.impl.payment;

public class PaymentResponse implements java.io.Serializable {
}
