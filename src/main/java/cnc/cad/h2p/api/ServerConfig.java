package cnc.cad.h2p.api;

/**
 * 服务器配置参数
 */
public final class ServerConfig {
    public String url;
    public String token;

    /**
     * Both fields start empty rather than null. VodSession passes token to ensureDirectory as a
     * directory path.
     */
    public ServerConfig() {
        url = "";
        token = "";
    }
}
