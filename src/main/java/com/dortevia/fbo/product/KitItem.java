package com.dortevia.fbo.product;

public interface KitItem extends java.io.Serializable {
}
