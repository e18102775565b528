package com.dortevia.fbo.wo;

public interface WO extends java.io.Serializable {
}
