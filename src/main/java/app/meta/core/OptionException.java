package app.meta.core;

/** Thrown for invalid option bits; errorCode 103 means bad options. */
public class OptionException extends Exception {
    public OptionException(String message, int errorCode) {
        super(message);
    }
}
