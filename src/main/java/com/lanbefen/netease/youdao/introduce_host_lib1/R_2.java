/*
 * Declares an empty final class with no fields or methods.
 */
package com.lanbefen.netease.youdao.introduce_host_lib1;

public final class R_2 {
}
