package com.dortevia.fbo.wo;

public interface MO extends java.io.Serializable {
}
