package com.dortevia.fbo.orders;

import java.io.Serializable;
import java.util.Date;

/**
 * A payment as last used for an order: method, reference and card expiry date.
 */
public interface Payment extends Serializable {

    Date getExpirationDate();

    String getReference();

    String getPaymentMethod();
}
