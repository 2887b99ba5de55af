/*
 * Carries a billing error code and a readable message, which create builds from describeError.
 * Negative codes and codes 1 to 8 have billing response texts, codes 1001 to 1010 cover this
 * code's own failures, and every other code falls back to a general message.
 */
package app.billing2;

public class PurchaseException extends Exception {
    /**
     * 1000 is only the field default; the constructor always overwrites it.
     */
    public int errorCode = 1000;
    public String message = null;

    public PurchaseException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
        // Kept apart from the superclass message so that getMessage and toString can use it.
        this.message = message;
    }

    public static PurchaseException create(int errorCode) {
        // Example: create(1008) yields code 1008 with the message "Purchase is waiting for payment
        // completion".
        return new PurchaseException(errorCode, describeError(errorCode));
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String getMessage() {
        // message is null only when the constructor is given null, since describeError always
        // returns text.
        if (message != null) {
            return message;
        } else {
            if (getCause() != null) {
                return getCause().getMessage();
            } else {
                return "Purchase error,try it later";
            }
        }
    }

    @Override
    public String toString() {
        // Prints the raw field, so a null message shows as "null" here even when getMessage falls
        // back to another text.
        return "PurchaseError errorCode : " + errorCode + " ,message : " + message;
    }

    public static String describeError(int code) {
        String error;
        switch (code) {
            // 0 has no case and gets the default text, as does any code without a case, such as 9
            // or 1011.
            case -3:
                error = "The request has reached the maximum timeout before Google Play responds";
                break;
            case -2:
                error = "Requested feature is not supported by Play Store on the current device";
                break;
            case -1:
                error = "Play Store service is not connected now - potentially transient state";
                break;
            case 1:
                error = "User pressed back or canceled a dialog";
                break;
            case 2:
                error = "Network connection is down";
                break;
            case 3:
                error = "Billing API version is not supported for the type requested";
                break;
            case 4:
                error = "Requested product is not available for purchase";
                break;
            case 5:
                error = "Invalid arguments provided to the API";
                break;
            case 6:
                error = "Fatal error during the API action";
                break;
            case 7:
                error = "Failure to purchase since item is already owned";
                break;
            case 8:
                error = "Failure to consume since item is not owned";
                break;
            // PurchaseClient uses 1003, 1007 and 1008 from this range.
            case 1001:
                error = "Network is not available";
                break;
            case 1002:
                error = "Google Play Service is not available";
                break;
            case 1003:
                error = "Google Play account not sign in";
                break;
            case 1004:
                error = "Query Product details failed";
                break;
            case 1005:
                error = "Purchased repeated";
                break;
            case 1006:
                error = "Purchase product is not exist";
                break;
            case 1007:
                error = "Purchase with unknown state";
                break;
            case 1008:
                error = "Purchase is waiting for payment completion";
                break;
            case 1009:
                error = "No Purchase Record";
                break;
            case 1010:
                error = "Product recover failed";
                break;
            default:
                error = "Purchase error,try it later";
                break;
        }
        return error;
    }
}
