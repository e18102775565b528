package com.dortevia.fbo;

public interface PricingRule extends java.io.Serializable {
}
