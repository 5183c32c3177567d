/*
 * A local HTTP server that passes every request session, together with the context from the
 * constructor, to the ActionFactory singleton and returns its response.
 */
package cn.evvevo.v1_5.weixin;

import android.content.Context;

import cn.evvevo.v1_5.weixin.http.ActionFactory;

/**
 * 本地HTTP Server
 */
public class WeixinHTTPD extends NanoHTTPD {

	public WeixinHTTPD(int port, Context ctx) {
		super(port);
        this.context = ctx;
	}

	@Override
	public Response serve(IHTTPSession session) {
		ActionFactory actionFactory = ActionFactory.getInstance();
		return actionFactory.excuteAction(context, session);
	}
	
	private Context context;
}
