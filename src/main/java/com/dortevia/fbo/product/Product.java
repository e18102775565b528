package com.dortevia.fbo.product;

public interface Product extends java.io.Serializable {
}
