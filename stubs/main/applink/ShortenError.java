// Part of the stand-in for the app-link SDK (see AppLinkSdk): why a link was not expanded.
package applink;

public final class ShortenError {

    private final String message;

    ShortenError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
