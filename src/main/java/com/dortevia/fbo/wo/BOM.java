package com.dortevia.fbo.wo;

public interface BOM extends java.io.Serializable {
}
