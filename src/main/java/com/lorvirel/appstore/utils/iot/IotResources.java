/*
 * Declares an empty final class with no members.
 */
package com.lorvirel.appstore.utils.iot;

public final class IotResources {
}
