package com.dortevia.fbo.impl.shipping;

import com.dortevia.fbo.shipping.Carton;

/**
 * The carton the client makes for a shipment (the name the ship module creates it under).
 */
public class CartonImpl extends Carton {
    private static final long serialVersionUID = -3385719036419436312L;
}
