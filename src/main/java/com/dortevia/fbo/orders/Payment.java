package com.dortevia.fbo.orders;

public interface Payment extends java.io.Serializable {
}
