/*
 * An empty final class with no members.
 */
package com.veltatro.springjigsawpuzzles;

public final class Manifest {
}
