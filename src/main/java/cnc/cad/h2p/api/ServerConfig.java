package cnc.cad.h2p.api;

/**
 * 服务器配置参数
 */
public final class ServerConfig {
    public String mediaDir;
    public String logDir;

    /**
     * Both fields start empty rather than null. VodSession passes logDir to ensureDirectory.
     */
    public ServerConfig() {
        mediaDir = "";
        logDir = "";
    }
}
