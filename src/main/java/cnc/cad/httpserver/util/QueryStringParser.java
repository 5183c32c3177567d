/*
 * Parses the query part of a request URI into a name-value map, using commons-fileupload's
 * ParameterParser with lower-cased names and '&' as the separator.
 */
package cnc.cad.httpserver.util;

import java.util.Map;

import org.apache.http.HttpRequest;

import org.apache.commons.fileupload.ParameterParser;

public final class QueryStringParser {

    public final Map parseQuery(HttpRequest request) {
        ParameterParser parser = new ParameterParser();
        parser.setLowerCaseNames(true);
        String uri = request.getRequestLine().getUri();
        // 63 is the character code of '?'.
        int queryStart = uri.indexOf(63);
        String query;
        // Example: for /a?x=1 the query is "x=1"; for /a or /a? it is null.
        if (queryStart != -1 && queryStart + 1 < uri.length()) {
            query = uri.substring(queryStart + 1);
        } else {
            query = null;
        }

        return parser.parse(query, '&');
    }
}
