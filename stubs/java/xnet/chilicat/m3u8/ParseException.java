// Stand-in for the repackaged chilicat m3u8 parser (xnet.chilicat.m3u8.ParseException): thrown when
// a playlist text is not a valid m3u8.
package xnet.chilicat.m3u8;

public class ParseException extends Exception {

    public ParseException(String message) {
        super(message);
    }

    public ParseException(String message, Throwable cause) {
        super(message, cause);
    }
}
