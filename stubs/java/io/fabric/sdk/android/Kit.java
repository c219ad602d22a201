// Stand-in for Fabric's Kit: what Fabric.with accepts; see README.
package io.fabric.sdk.android;

/**
 * Empty here, unlike Fabric's Kit, which declares abstract methods.
 */
public abstract class Kit<Result> {
}
