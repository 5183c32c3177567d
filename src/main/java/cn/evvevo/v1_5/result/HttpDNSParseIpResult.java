package cn.evvevo.v1_5.result;

import android.content.Context;

import com.velbeno.clientcommon.BaseResult;
import com.velbeno.clientcommon.CommonUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class HttpDNSParseIpResult extends BaseResult{

	private String[] ipArr;

	private boolean readFailed;
	
	/**
	 * @return the ipArr
	 */
	public String[] getIpArr() {
		return ipArr;
	}

	public HttpDNSParseIpResult(Context context) {
		super(context);
	}

	 /* (non-Javadoc)
	 * @see com.velbeno.clientcommon.BaseResult#parseResponse(java.io.InputStream)
	 */
	@Override
	protected boolean parseResponse(InputStream is) throws Exception {
		
		// True unless the read fails, even when ipArr stays null because the content was empty or invalid.
		readFailed = false;
		convertStreamToString(is);
		
		return !readFailed;
	}
	/** 
     *  
     * Reads the stream and splits its content on ';' into the ip array.
     *  
     * @param is  
     */  
    public void convertStreamToString(InputStream is) {  
        // Uses the platform default charset; the stream is closed here in every case.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));  
        StringBuilder sb = new StringBuilder();  
        String line = null;  
        try {  
            while ((line = reader.readLine()) != null) {  
                sb.append(line + "/n");  
            }  
        } catch (IOException e) {  
            // On a read error the partial content is discarded and not split.
            e.printStackTrace();  
            readFailed = true;
            ipArr = null;
            return;
        } finally {  
            try {  
                is.close();  
            } catch (IOException e) {  
                e.printStackTrace();  
            }  
        }  
        String s = sb.toString().replace("/n", "");
        if(!CommonUtils.isStringInvalid(s)) {
        	// For example, "a;b;" gives two entries, because split drops trailing empty strings.
        	ipArr = s.split(";");
        }
    } 
}
