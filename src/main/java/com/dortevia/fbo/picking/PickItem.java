package com.dortevia.fbo.picking;

public interface PickItem extends java.io.Serializable {
}
