package app.meta.core;

/** Thrown for invalid option bits; errorCode 103 means bad options. */
public class OptionException extends Exception {
    private final int errorCode;

    public OptionException(String message, int errorCode) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
