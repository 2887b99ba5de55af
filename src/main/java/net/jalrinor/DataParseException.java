/*
 * Wraps a cause as a parse failure, prefixing the inherited message with a fixed label and
 * newline; code 10003.
 */
package net.jalrinor;

public class DataParseException extends NetworkException {
    public DataParseException(Throwable cause) {
        super(cause);
    }

    public String getMessage() {
        return "数据解析异常 \n" + super.getMessage();
    }

    public int getErrorCode(){
        return 10003;
    }
}
