package com.dortevia.fbo.wo;

public interface WOItem extends java.io.Serializable {
}
