/*
 * The file is read fresh on every request, and its path comes only from Utils, never from request
 * parameters. resp() always answers OK, even when the read fails.
 */
package cn.evvevo.v1_5.weixin.http.actions;

import android.content.Context;
import android.util.Log;

import cn.evvevo.v1_5.util.Utils;
import cn.evvevo.v1_5.weixin.NanoHTTPD;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Map;

/**
 * 返回保存目录下 proxy_play_path.m3u8 文件的内容，供播放器使用。
 */
public class MediaPlayerAction extends BaseAction {

    public MediaPlayerAction(Context ctx, Map<String, String> params) {
        super(ctx, params);

    }

    @Override
    public String execute() {
        StringBuilder returnStr = new StringBuilder();
        try {
            // The save folder from Utils.getSaveFilePath is joined with the fixed name
            // Utils.PROXY_PLAY_PATH.
            String path = Utils.getSaveFilePath(ctx)+File.separator+Utils.PROXY_PLAY_PATH;
            Log.i("", "player path :"+path);
            BufferedReader bufferedReader = new BufferedReader(new FileReader(
            		path));
            // Each line is re-terminated with \r\n whatever the file used, so lines a and b give
            // "a\r\nb\r\n".
            while (true) {
                String content = bufferedReader.readLine();
                if (null == content) {
                    break;
                } else {
                    returnStr.append(content);
                    returnStr.append("\r\n");
                }
            }
            bufferedReader.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return returnStr.toString();
    }

    @Override
    public NanoHTTPD.Response resp() {
        NanoHTTPD.Response resp = new NanoHTTPD.Response(
                NanoHTTPD.Response.Status.OK, "text/html", execute());
        return resp;
    }


}
