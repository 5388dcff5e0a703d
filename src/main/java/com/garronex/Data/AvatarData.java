/*
 * Empty Serializable class with no fields or methods of its own.
 */
package com.garronex.Data;

import java.io.Serializable;

public class AvatarData implements Serializable {
}
