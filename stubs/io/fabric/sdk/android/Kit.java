/*
 * Stand-in for Fabric's Kit (crash-reporting SDK, not served here): a module handed to Fabric.with.
 */
package io.fabric.sdk.android;

public abstract class Kit {
}
