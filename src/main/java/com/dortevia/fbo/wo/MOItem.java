package com.dortevia.fbo.wo;

public interface MOItem extends java.io.Serializable {
}
