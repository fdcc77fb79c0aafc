/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanbefen.plugin.core.introduce_host_lib;

public final class R_2 {
}
