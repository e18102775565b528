package com.dortevia.fbo.orders;

public interface TransferOrderItem extends java.io.Serializable {
}
