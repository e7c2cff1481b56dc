package com.solnevik.ironnote.core;

import java.io.Serializable;

/**
 * Marks a bean that fastjson reads and writes.
 */
public interface IFastJSON extends Serializable {
}
