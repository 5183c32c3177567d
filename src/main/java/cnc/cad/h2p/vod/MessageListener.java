package cnc.cad.h2p.vod;

/**
 * 消息监听器接口
 */
public interface MessageListener {
    /**
     * 消息回调
     * @param msg 消息内容
     */
    void onMessage(String msg);
}
