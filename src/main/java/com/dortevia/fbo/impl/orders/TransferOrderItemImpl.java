package com.dortevia.fbo.impl.orders;

public class TransferOrderItemImpl implements com.dortevia.fbo.orders.TransferOrderItem {
}
