/*
 * Schema validation failure with code 10004, a fixed message and no cause.
 */
package net.jalrinor;

public class SchemaException extends NetworkException {
    public int getErrorCode() {
        return 10004;
    }

    public String getMessage() {
        return "Response Schema 验证异常";
    }
}
