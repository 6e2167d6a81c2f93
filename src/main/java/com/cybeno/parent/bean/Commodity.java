/*
 * Serializable class that declares no fields or methods of its own.
 */
package com.cybeno.parent.bean;

import java.io.Serializable;

public class Commodity implements Serializable {
}
