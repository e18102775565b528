package com.dortevia.fbo.orders;

public interface TransferOrder extends java.io.Serializable {
}
