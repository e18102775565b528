package com.dortevia.fbo.rma;

public interface RMA extends java.io.Serializable {
}
