/*
 * Empty serializable class; it declares no fields or methods of its own.
 */
package com.cyronia.engineering.banking.ssc.getset;

import java.io.Serializable;

public class Question implements Serializable {
}
