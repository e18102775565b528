package com.dortevia.fbo.picking;

public interface Pick extends java.io.Serializable {
}
