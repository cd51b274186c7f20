/*
 * Declares an empty final class with no members or behavior.
 */
package com.zaltero.a;

public final class b {}
