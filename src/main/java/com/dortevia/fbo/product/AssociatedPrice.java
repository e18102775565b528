package com.dortevia.fbo.product;

public interface AssociatedPrice extends java.io.Serializable {
}
