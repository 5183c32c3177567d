/*
 * Holds the single ResponseEntities, created when this class is first initialized.
 */
package cnc.cad.httpserver.response;

final class ResponseEntitiesHolder {
    static ResponseEntities instance = new ResponseEntities((byte) 0);
}
