/*
 * Has no cause and no stored message; reports code 10004 and fixed text.
 */
package com.example.sdk.error;

public class SchemaError extends BaseException {

    @Override
    public int getCode() {
        return 10004;
    }

    @Override
    public String getMessage() {
        return "Response Schema 验证异常";
    }
}
