/*
 * Stand-in for an exception type of the EMB PDF engine (a native renderer that no registry serves).
 * Only the type is called: the stand-in engine BelroZa.EMBJavaSupport throws it. Unchecked, as the
 * callers catch it where no call declares it.
 */
package com.zaltero.exception;

public class parameterException extends RuntimeException {
    public parameterException(String message) {
        super(message);
    }
}
